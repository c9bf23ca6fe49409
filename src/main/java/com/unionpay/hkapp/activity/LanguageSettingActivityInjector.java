/*
 * Gives a LanguageSettingActivity its LanguagePresenter by writing it into the activity's
 * presenter field.
 */
package com.unionpay.hkapp.activity;

import mvp.presenter.LanguagePresenter;

public final class LanguageSettingActivityInjector {

	public static void injectPresenter(LanguageSettingActivity activity, LanguagePresenter presenter) {

		activity.presenter = presenter;

	}

}
