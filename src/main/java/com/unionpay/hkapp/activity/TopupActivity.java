/*
 * Top-up entry screen with a title bar and two option rows. Tapping the first row opens
 * SelectCardsActivity, and the back icon closes this screen. Clicks are routed by ButterKnife's
 * @OnClick to one handler that switches on the view id.
 */
package com.unionpay.hkapp.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.unionpay.hk33finance.R;

import di.ActivityComponent;

public class TopupActivity extends BaseActivity {
    @BindView(R.id.rl_titleBar)
    RelativeLayout rlTitleBar;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right_title)
    TextView tvRightTitle;
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.ll_one)
    LinearLayout llOne;
    @BindView(R.id.ll_two)
    LinearLayout llTwo;

    @Override
    protected void initActivity() {
        super.initActivity();
        isImmersive = false;
        useStatusBarColor = true;
    }

    @Override
    protected void initData() {
        super.initData();
        // The title is set in code when the screen's data is set up.
        tvTitle.setText(getResources().getString(R.string.top_up));
    }

    @Override
    protected void setPresenter(ActivityComponent activityComponent) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topup;
    }

    @Override
    public Drawable getStatusBarDrawable() {
        return null;
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.white_ffffff);
    }

    @OnClick({R.id.iv_back, 2131296961, R.id.ll_one, R.id.ll_two})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_one:
                Intent intent = new Intent(activity, SelectCardsActivity.class);
                // This screen is not finished, so going back from the card list returns here.
                startActivity(intent);
                break;
            case R.id.ll_two:
                break;
        }
    }
}
