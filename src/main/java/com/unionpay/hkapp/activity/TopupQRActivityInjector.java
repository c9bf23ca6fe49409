package com.unionpay.hkapp.activity;

import mvp.presenter.CardPresenter;

public final class TopupQRActivityInjector {

	/**
	 * Sets the field directly, so it must stay non-private.
	 */
	public static void injectPresenter(TopupQRActivity activity, CardPresenter presenter) {

		activity.presenter = presenter;

	}

}
