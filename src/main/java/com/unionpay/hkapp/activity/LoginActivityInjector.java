/*
 * Assigns the given LoginPresenter to a LoginActivity's presenter field, overwriting any earlier
 * value.
 */
package com.unionpay.hkapp.activity;

import mvp.presenter.LoginPresenter;

public final class LoginActivityInjector {

	public static void injectPresenter(LoginActivity activity, LoginPresenter presenter) {

		activity.presenter = presenter;

	}

}
