/*
 * Stores a UserPresenter in a MyProfileActivity's presenter field so the activity can call it
 * later.
 */
package com.unionpay.hkapp.activity;

import mvp.presenter.UserPresenter;

public final class MyProfileActivityInjector {

	public static void injectPresenter(MyProfileActivity activity, UserPresenter presenter) {

		activity.presenter = presenter;

	}

}
