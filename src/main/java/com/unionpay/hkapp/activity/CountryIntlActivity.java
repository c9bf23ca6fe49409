/*
 * Shows a screen with a white status bar and no presenter: getPresenter returns null, so the base
 * class skips attaching and detaching.
 */
package com.unionpay.hkapp.activity;

import android.graphics.drawable.Drawable;

import com.unionpay.hk33finance.R;

import di.ActivityComponent;
import mvp.presenter.MvpPresenter;

public class CountryIntlActivity extends BaseMvpActivity {
    @Override
    protected void initActivity() {
        // super runs first so these two flags override whatever the base setup assigned.
        super.initActivity();
        isImmersive = false;
        useStatusBarColor = true;
    }

    @Override
    public Drawable getStatusBarDrawable() {
        return null;
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.white_ffffff);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_country_intl;
    }

    /**
     * Left empty because this screen has no presenter to inject.
     */
    @Override
    protected void setPresenter(ActivityComponent activityComponent) {

    }

    @Override
    protected MvpPresenter getPresenter() {
        return null;
    }
}
