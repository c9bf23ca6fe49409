/*
 * Assigns a DeviceVerifyPresenter to an OTPVerificationActivity by writing it directly into the
 * activity's presenter field.
 */
package com.unionpay.hkapp.activity;

import mvp.presenter.DeviceVerifyPresenter;

public final class OTPVerificationActivityInjector {

	public static void injectPresenter(OTPVerificationActivity activity, DeviceVerifyPresenter presenter) {

		activity.presenter = presenter;

	}

}
