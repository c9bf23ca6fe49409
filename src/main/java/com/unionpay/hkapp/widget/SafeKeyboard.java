package com.unionpay.hkapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 6 位数字密码键盘：1-9、0 与删除键，每次输入变化回调 OnFakePinListener
 */
public class SafeKeyboard extends LinearLayout {
    private static final int PIN_LENGTH = 6;
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "⌫"};

    private StringBuilder pin = new StringBuilder();
    private OnFakePinListener fakePinListener;

    public SafeKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            final String key = KEYS[i];
            TextView keyView = new TextView(context);
            keyView.setText(key);
            keyView.setGravity(Gravity.CENTER);
            keyView.setPadding(0, pad, 0, pad);
            keyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKey(key);
                }
            });
            row.addView(keyView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void onKey(String key) {
        if ("⌫".equals(key)) {
            if (pin.length() == 0) return;
            pin.deleteCharAt(pin.length() - 1);
        } else if (key.length() == 1 && pin.length() < PIN_LENGTH) {
            pin.append(key);
        } else {
            return;
        }
        if (fakePinListener != null) {
            fakePinListener.onFakePin(getFakePinStr());
        }
    }

    public void setOnFakePinListener(OnFakePinListener fakePinListener) {
        this.fakePinListener = fakePinListener;
    }

    public String getPin() {
        return pin.toString();
    }

    /**
     * 与已输入位数等长的掩码串
     */
    public String getFakePinStr() {
        StringBuilder fake = new StringBuilder();
        for (int i = 0; i < pin.length(); i++) {
            fake.append("•");
        }
        return fake.toString();
    }

    /**
     * 每位数字一项（整个请求体再由 CryptoHelper 加密）
     */
    public List<String> getOfficialEncrypt() {
        List<String> digits = new ArrayList<>();
        for (int i = 0; i < pin.length(); i++) {
            digits.add(String.valueOf(pin.charAt(i)));
        }
        return digits;
    }

    public interface OnFakePinListener {
        void onFakePin(String fakePin);
    }
}
