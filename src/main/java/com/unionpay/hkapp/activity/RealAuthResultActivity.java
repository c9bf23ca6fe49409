/*
 * Shows the outcome of a real-name authentication from two intent extras: an integer status and a
 * failure reason text. The status picks the title string and the status icon. The reason is shown
 * whatever the status. A missing status closes the screen at once. The action button gets a
 * rounded yellow background, and both it and the back icon only finish the activity.
 */
package com.unionpay.hkapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.unionpay.hk33finance.R;

import di.ActivityComponent;
import com.unionpay.hkapp.utils.DensityUtils;

public class RealAuthResultActivity extends BaseActivity {

    @Override
    protected void setPresenter(ActivityComponent activityComponent) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_result;
    }

    @Override
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public Drawable getStatusBarDrawable() {
        return null;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // -1 is the default when the extra is absent; the activity then finishes before any view
        // is filled.
        int authStatus = intent.getIntExtra("auth.status", -1);
        if (authStatus == -1) {
            finish();
            return;
        }
        String authReason = intent.getStringExtra("auth.fail.reason");
        TextView tv = findViewById(R.id.text_content);
        tv.setText(authReason);
        tv = findViewById(R.id.tv_auth_title);
        int authStrId;
        // The fail icon is preset so case 1 and the default branch need not assign it.
        int iconId = R.mipmap.real_auth_fail;
        // Status 3, 1 and 2 pick the success, fail and in-progress titles and icons. Any other
        // value except -1 shows the none title with the fail icon.
        switch(authStatus) {
            case 3:
                authStrId = R.string.auth_success;
                iconId = R.mipmap.real_auth_success;
                break;
            case 1:
                authStrId = R.string.auth_fail;
                break;
            case 2:
                authStrId = R.string.auth_ing;
                iconId = R.mipmap.real_auth_ing;
                break;
            default:
                authStrId = R.string.auth_none;
        }
        tv.setText(authStrId);
        ImageView iv = findViewById(R.id.iv_status);
        iv.setImageResource(iconId);
        Button button = findViewById(R.id.button);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DensityUtils.dpToPx(10));
        // 255 * 0.7 = 178.5, which the int cast truncates to 178, giving about 70% opacity over
        // the yellow 0xFFD113.
        background.setColor(Color.argb((int)(255*0.7), 0xFF, 0xD1, 0x13));
        button.setBackground(background);
        button.setOnClickListener((v) -> {
            onButtonClick(v);
        });
        findViewById(R.id.iv_back).setOnClickListener((v) -> {
            onBackClick(v);
        });
    }

    private void onBackClick(View view) {
        finish();
    }


    /**
     * Does the same as the back icon, so the button only closes this screen.
     */
    private void onButtonClick(View view) {
        finish();
    }

}
