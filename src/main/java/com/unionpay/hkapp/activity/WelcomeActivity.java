/*
 * Shows a splash layout for two seconds, then turns on automatic HMS push initialization, opens
 * LoginActivity and finishes itself so Back does not return to the splash.
 */
package com.unionpay.hkapp.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.huawei.hms.push.HmsMessaging;
import com.unionpay.hk33finance.R;

import di.ActivityComponent;

public class WelcomeActivity extends BaseActivity {
	@Override
	protected void initActivity() {
		super.initActivity();
		isImmersive = true;
	}

	/**
	 * This screen has no presenter, so nothing is injected.
	 */
	@Override
	protected void setPresenter(ActivityComponent activityComponent) {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_welcome;
	}

	@Override
	public Drawable getStatusBarDrawable() {
		return null;
	}

	@Override
	public int getStatusBarColor() {
		return 0;
	}

	@Override
	protected void initData() {
		super.initData();

		// The posted task waits 2000 ms on the handler before leaving the splash.
		handler.postDelayed(() -> navigateToLogin(), 2000L);
	}

	private void navigateToLogin() {
		// This is enabled just before leaving, so it runs on every pass through this screen.
		HmsMessaging.getInstance(activity).setAutoInitEnabled(true);
		startActivity(new Intent(activity, LoginActivity.class));
		finish();
	}
}
