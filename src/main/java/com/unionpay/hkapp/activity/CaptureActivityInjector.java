/*
 * Hands a QrPaymentPresenter to a CaptureActivity by writing it straight into the activity's
 * scanPresenter field.
 */
package com.unionpay.hkapp.activity;

import mvp.presenter.QrPaymentPresenter;

public final class CaptureActivityInjector {

	public static void injectPresenter(CaptureActivity activity, QrPaymentPresenter scanPresenter) {

		activity.scanPresenter = scanPresenter;

	}

}
