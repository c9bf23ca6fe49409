/*
 * Stores a RegisterPresenter in a RegisterActivity's presenter field, replacing whatever was there
 * before.
 */
package com.unionpay.hkapp.activity;

import mvp.presenter.RegisterPresenter;

public final class RegisterActivityInjector {

	public static void injectPresenter(RegisterActivity activity, RegisterPresenter presenter) {

		activity.presenter = presenter;

	}

}
