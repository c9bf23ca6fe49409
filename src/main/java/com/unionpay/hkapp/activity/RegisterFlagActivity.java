/*
 * Shows the outcome of a registration attempt, chosen by a boolean extra named flag; the title
 * view doubles as the only action button. initActivity reads the extras, and initData then fills
 * the icon and texts from them. It depends on isSuccess and failReason already being set. On
 * success, a tap moves on to setting a payment password; on failure it just closes. viewStatusBar
 * is stretched to the status bar's height to keep the content below it.
 */
package com.unionpay.hkapp.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.unionpay.hk33finance.R;

import di.ActivityComponent;

public class RegisterFlagActivity extends BaseActivity {
    @BindView(R.id.viewStatusBar)
    View viewStatusBar;
    @BindView(R.id.tv_titleFlag)
    TextView tvTitleFlag;
    @BindView(R.id.iv_flag)
    ImageView ivFlag;
    @BindView(R.id.tv_flag)
    TextView tvFlag;
    @BindView(R.id.tv_fail_reason)
    TextView tvFailReason;
    private boolean isSuccess;
    private String failReason;

    @Override
    protected void initActivity() {
        super.initActivity();
        isImmersive = true;

        Intent intent = getIntent();
        // A missing flag extra defaults to false, so the screen shows failure unless the caller
        // sets flag to true.
        isSuccess = intent.getBooleanExtra("flag", false);
        if (!isSuccess) {
            // failReason is read only on failure; on success it stays null and is never shown.
            failReason = intent.getStringExtra("failReason");
        }
    }

    @Override
    protected void setupStatusBar() {
        super.setupStatusBar();

        ViewGroup.LayoutParams layoutParams = viewStatusBar.getLayoutParams();
        // The placeholder takes exactly the status bar height, so the content below it starts
        // where the status bar ends.
        layoutParams.height = getStatusBarHeight();
        viewStatusBar.setLayoutParams(layoutParams);
    }

    @Override
    protected void setPresenter(ActivityComponent activityComponent) {
    }

    @Override
    protected void initData() {
        super.initData();
        
        if (isSuccess) {
            ivFlag.setImageResource(R.drawable.success_l);
            tvTitleFlag.setText(getResources().getString(R.string.next));
            tvFlag.setText(getResources().getString(R.string.register_success));
        } else {
            ivFlag.setImageResource(R.drawable.fail);
            tvTitleFlag.setText(getResources().getString(R.string.done));
            tvFlag.setText(getResources().getString(R.string.register_failed));
            // A null or empty reason leaves tvFailReason with whatever text the layout gives it.
            if (!TextUtils.isEmpty(failReason)) {
                tvFailReason.setText(failReason);
            }
        }
    }

    @OnClick(R.id.tv_titleFlag)
    public void onViewClicked(View view) {
        if (isSuccess) {
            // On success the user goes on to SettingPayPwdActivity and this screen is finished, so
            // Back does not return to it.
            startActivity(new Intent(activity, SettingPayPwdActivity.class));
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected boolean isSecureWindow() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_registerflag;
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    public Drawable getStatusBarDrawable() {
        return null;
    }
}
