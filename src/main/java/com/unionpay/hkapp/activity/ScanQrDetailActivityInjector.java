/*
 * Gives a ScanQrDetailActivity its QrPaymentPresenter, the same presenter type that
 * CaptureActivity receives.
 */
package com.unionpay.hkapp.activity;

import mvp.presenter.QrPaymentPresenter;

public final class ScanQrDetailActivityInjector {

	public static void injectPresenter(ScanQrDetailActivity activity, QrPaymentPresenter presenter) {

		activity.presenter = presenter;

	}

}
