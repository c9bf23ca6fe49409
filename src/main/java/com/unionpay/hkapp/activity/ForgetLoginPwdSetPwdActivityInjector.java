/*
 * Assigns an SmsVerifyPresenter to a ForgetLoginPwdSetPwdActivity; the same presenter type also
 * serves ForgetLoginPwdActivity.
 */
package com.unionpay.hkapp.activity;

import mvp.presenter.SmsVerifyPresenter;

public final class ForgetLoginPwdSetPwdActivityInjector {

	public static void injectPresenter(ForgetLoginPwdSetPwdActivity activity, SmsVerifyPresenter presenter) {

		activity.presenter = presenter;

	}

}
