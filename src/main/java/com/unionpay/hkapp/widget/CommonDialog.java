package com.unionpay.hkapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.unionpay.hk33finance.R;

/**
 * 通用提示框：一条消息，按钮 tv_confirm（及双按钮模式下的 tv_cancel），点击交给 listener。
 */
public class CommonDialog extends Dialog implements View.OnClickListener {
    public static int showingMode;

    private int mode;
    private TextView tvMessage;
    private TextView tvConfirm;
    private TextView tvCancel;
    private View.OnClickListener listener;

    public CommonDialog(Context context, int mode, String msg, View.OnClickListener listener) {
        this(context, mode, msg, "", "", listener);
    }

    public CommonDialog(Context context, int mode, boolean cancelable, View.OnClickListener listener) {
        this(context, mode, "", "", "", listener);
        setCancelableMode(cancelable);
    }

    public CommonDialog(Context context, int mode, String msg, String positive, String negative, View.OnClickListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        tvMessage = findViewById(R.id.tv_content);
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        setMessage(msg);
        setMode(mode);
        setPositiveText(positive);
        setNegativeText(negative);
        setClickListener(listener);
    }

    /**
     * 4641、3822、3549 为双按钮，其余模式只有确认按钮；3549 为指纹验证提示。按钮文字恢复为默认
     */
    public void setMode(int mode) {
        this.mode = mode;
        tvCancel.setVisibility(mode == 4641 || mode == 3822 || mode == 3549 ? View.VISIBLE : View.GONE);
        tvCancel.setText(R.string.cancel);
        tvConfirm.setText(mode == 3549 ? R.string.forget_password : R.string.ok);
        if (mode == 3549) {
            tvMessage.setText(R.string.fingerprint_hint);
        }
    }

    public void setTipMessage(String msg) {
        setMessage(msg);
    }

    public void setMessage(String msg) {
        tvMessage.setText(msg);
    }

    public void setPositiveText(String text) {
        if (!TextUtils.isEmpty(text)) tvConfirm.setText(text);
    }

    public void setNegativeText(String text) {
        if (!TextUtils.isEmpty(text)) tvCancel.setText(text);
    }

    public void setClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setCancelableMode(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    public void show() {
        showingMode = mode;
        super.show();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
