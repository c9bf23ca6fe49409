package com.unionpay.hkapp.activity;

import mvp.presenter.WebPresenter;

public final class UPWebviewActivityInjector {

	/**
	 * Sets the field directly, so it must stay non-private.
	 */
	public static void injectPresenter(UPWebviewActivity activity, WebPresenter presenter) {

		activity.presenter = presenter;

	}

}
