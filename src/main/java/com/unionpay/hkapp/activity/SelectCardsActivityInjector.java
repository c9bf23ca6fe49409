/*
 * Assigns a CardPresenter to a SelectCardsActivity, whose field for it is named cardsPresenter
 * rather than presenter.
 */
package com.unionpay.hkapp.activity;

import mvp.presenter.CardPresenter;

public final class SelectCardsActivityInjector {

	public static void injectPresenter(SelectCardsActivity activity, CardPresenter cardsPresenter) {

		activity.cardsPresenter = cardsPresenter;

	}

}
