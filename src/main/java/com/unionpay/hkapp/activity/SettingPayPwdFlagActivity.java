/*
 * Confirmation screen shown after a payment password is set. Both the Done button and the system
 * back action start LoginActivity and finish this screen, so the user cannot go back into the
 * password form from here.
 */
package com.unionpay.hkapp.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.unionpay.hk33finance.R;

import di.ActivityComponent;

public class SettingPayPwdFlagActivity extends BaseActivity {
    @BindView(R.id.tv_done)
    TextView tvDone;

    @Override
    protected void initActivity() {
        super.initActivity();
        isImmersive = false;
        useStatusBarColor = true;
    }

    @Override
    protected void setPresenter(ActivityComponent activityComponent) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settingpaypwdflag;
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
    public void onBackPressed() {
        // Replaces the default back behaviour, which would return to the previous screen, with the
        // same move to login as Done.
        Intent intent = new Intent(activity, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.tv_done)
    public void onViewClicked() {
        Intent intent = new Intent(activity, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
