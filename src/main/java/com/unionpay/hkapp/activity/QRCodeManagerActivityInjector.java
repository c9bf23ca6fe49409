/*
 * Gives a QRCodeManagerActivity its TokenPresenter by assigning it to the activity's presenter
 * field.
 */
package com.unionpay.hkapp.activity;

import mvp.presenter.TokenPresenter;

public final class QRCodeManagerActivityInjector {

	public static void injectPresenter(QRCodeManagerActivity activity, TokenPresenter presenter) {

		activity.presenter = presenter;

	}

}
