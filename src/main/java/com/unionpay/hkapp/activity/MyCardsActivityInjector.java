/*
 * Gives a MyCardsActivity its CardPresenter, the same presenter type used by several card screens.
 */
package com.unionpay.hkapp.activity;

import mvp.presenter.CardPresenter;

public final class MyCardsActivityInjector {

	public static void injectPresenter(MyCardsActivity activity, CardPresenter presenter) {

		activity.presenter = presenter;

	}

}
