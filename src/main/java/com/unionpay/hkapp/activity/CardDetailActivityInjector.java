/*
 * Gives a CardDetailActivity its CardPresenter by assigning it directly to the activity's
 * presenter field.
 */
package com.unionpay.hkapp.activity;

import mvp.presenter.CardPresenter;

public final class CardDetailActivityInjector {

	public static void injectPresenter(CardDetailActivity activity, CardPresenter presenter) {

		activity.presenter = presenter;

	}

}
