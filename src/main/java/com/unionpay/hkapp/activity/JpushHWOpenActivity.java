/*
 * Works as a pass-through entry screen that sends the user on and then closes itself. If the app
 * model reports a logged-in user, it opens UPWebviewActivity on the message-record page, with the
 * current language parameter appended to the URL. Otherwise it opens LoginActivity. In both cases
 * it calls finish() straight afterwards, so this screen never stays in the back stack.
 */
package com.unionpay.hkapp.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.unionpay.hk33finance.R;
import com.unionpay.hkapp.model.AppModel;

import config.ApiParams;
import di.ActivityComponent;

public class JpushHWOpenActivity extends BaseActivity {


    @Override
    protected void initActivity() {
        super.initActivity();
        isImmersive = true;
        // This placeholder Intent is always replaced in one of the two branches below.
        Intent intent = new Intent();
        if (AppModel.getAppModel().isLogin()){
            intent = new Intent(activity, UPWebviewActivity.class);
            intent.putExtra("url", "https://api.example/Hk33App_Api/msgRecord/toView.do?deviceType=0&" + ApiParams.langParam);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }else {
            intent = new Intent(activity, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        // This runs on both paths, so only the launched screen remains.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void setPresenter(ActivityComponent activityComponent) {

    }

    @Override
    public Drawable getStatusBarDrawable() {
        return null;
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }
}
