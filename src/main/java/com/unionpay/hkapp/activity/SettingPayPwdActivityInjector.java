/*
 * Gives a SettingPayPwdActivity its PayPwdPresenter by writing it into the activity's
 * payPwdPresenter field.
 */
package com.unionpay.hkapp.activity;

import mvp.presenter.PayPwdPresenter;

public final class SettingPayPwdActivityInjector {

	public static void injectPresenter(SettingPayPwdActivity activity, PayPwdPresenter payPwdPresenter) {

		activity.payPwdPresenter = payPwdPresenter;

	}

}
