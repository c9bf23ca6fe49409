/*
 * Stores an SmsVerifyPresenter in a ForgetLoginPwdActivity's presenter field so the activity can
 * call it later.
 */
package com.unionpay.hkapp.activity;

import mvp.presenter.SmsVerifyPresenter;

public final class ForgetLoginPwdActivityInjector {

	public static void injectPresenter(ForgetLoginPwdActivity activity, SmsVerifyPresenter presenter) {

		activity.presenter = presenter;

	}

}
