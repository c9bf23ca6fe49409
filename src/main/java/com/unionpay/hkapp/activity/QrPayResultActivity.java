/*
 * Shows the outcome of a QR payment from a bundle passed in the intent, with no presenter or
 * network call. initActivity reads the "unionPayBundle" extra into fields. initData then fills in
 * either the success details or the failure reason, and the done button closes the screen.
 */
package com.unionpay.hkapp.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.unionpay.hk33finance.R;

import di.ActivityComponent;

public class QrPayResultActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_flag)
    ImageView ivFlag;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.tv_fail_reason)
    TextView tvFailReason;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.tv_done)
    TextView tvDone;
    @BindView(R.id.tv_merchat_name)
    TextView tvMerchatName;
    @BindView(R.id.tv_payment_method)
    TextView tvPaymentMethod;
    @BindView(R.id.tv_payment_time)
    TextView tvPaymentTime;
    @BindView(R.id.tv_token_number)
    TextView tvTokenNumber;
    @BindView(R.id.tv_voucher_name)
    TextView tvVoucherName;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_currency)
    TextView tvCurrency;
    @BindView(R.id.ll_amount)
    LinearLayout llAmount;

    private boolean isSuccess = false;
    private String merchantName;
    private String paymentMethod;
    private String paymentTime;
    private String tokenNumber;
    private String voucherName;
    private String amount;
    private String currency;
    private String failReason;

    @Override
    protected void initActivity() {
        super.initActivity();
        isImmersive = false;
        useStatusBarColor = true;
        Bundle bundle = getIntent().getBundleExtra("unionPayBundle");
        // A missing bundle and a false "flag" both count as failure, so a launch without the
        // bundle shows the fail screen with no reason.
        isSuccess = (bundle != null && bundle.getBoolean("flag"));
        if (isSuccess) {
            // Keys are read exactly as spelled ("merchatName", "payTime", "vc", "transCurrency");
            // a missing key leaves its field null.
            merchantName = bundle.getString("merchatName");
            paymentMethod = bundle.getString("paymentMethod");
            paymentTime = bundle.getString("payTime");
            tokenNumber = bundle.getString("tokenNumber");
            voucherName = bundle.getString("vc");
            amount = bundle.getString("amount");
            currency = bundle.getString("transCurrency");
        } else {
            // failReason can still be null when the bundle lacks the key; the empty check in
            // initData covers both cases.
            failReason = (bundle == null) ? "" : bundle.getString("failReason");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        if (isSuccess) {//成功
            ivFlag.setImageResource(R.drawable.success);
            tvFailReason.setVisibility(View.GONE);
            tvResult.setText(getString(R.string.payment_successful));
            // Each value is written only when non-empty, so a missing one leaves the text the
            // layout gives that view.
            if (!TextUtils.isEmpty(merchantName)) {
                tvMerchatName.setText(merchantName);
            }
            if (!TextUtils.isEmpty(paymentMethod)) {
                tvPaymentMethod.setText(paymentMethod);
            }
            if (!TextUtils.isEmpty(paymentTime)) {
                tvPaymentTime.setText(paymentTime);
            }
            if (!TextUtils.isEmpty(tokenNumber)) {
                tvTokenNumber.setText(tokenNumber);
            }
            if (!TextUtils.isEmpty(voucherName)) {
                tvVoucherName.setText(voucherName);
            }
            if (!TextUtils.isEmpty(amount)) {
                tvAmount.setText(amount);
            }
            if (!TextUtils.isEmpty(currency)) {
                tvCurrency.setText(currency);
            }
        } else {//失败
            ivFlag.setImageResource(R.drawable.fail);
            // The failure view hides the detail menu and amount row and shows the reason line,
            // which the success branch hides.
            llMenu.setVisibility(View.GONE);
            tvFailReason.setVisibility(View.VISIBLE);
            tvResult.setText(getString(R.string.payment_fail));
            llAmount.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(failReason)) {
                tvFailReason.setText(failReason);
            }
        }
    }

    /**
     * Nothing is injected, since this screen has no presenter.
     */
    @Override
    protected void setPresenter(ActivityComponent component) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qrpay_result;
    }

    @Override
    public Drawable getStatusBarDrawable() {
        return null;
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.white_ffffff);
    }

    @OnClick(R.id.tv_done)
    public void onViewClicked() {
        finish();
    }
}
