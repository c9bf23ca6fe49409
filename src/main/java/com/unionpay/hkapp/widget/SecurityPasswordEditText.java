package com.unionpay.hkapp.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import callback.PinCompileListener;

/**
 * 6 格密码显示框：setBuilderValue 显示已输入的掩码，满 6 位时回调 PinCompileListener
 */
public class SecurityPasswordEditText extends LinearLayout {
    private static final int PIN_LENGTH = 6;

    private TextView[] cells = new TextView[PIN_LENGTH];
    private PinCompileListener compileListener;

    public SecurityPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < PIN_LENGTH; i++) {
            GradientDrawable border = new GradientDrawable();
            border.setStroke(1, Color.GRAY);
            cells[i] = new TextView(context);
            cells[i].setGravity(Gravity.CENTER);
            cells[i].setPadding(0, pad, 0, pad);
            cells[i].setBackground(border);
            addView(cells[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setSecurityEditCompileListener(PinCompileListener compileListener) {
        this.compileListener = compileListener;
    }

    public void setBuilderValue(String value) {
        for (int i = 0; i < PIN_LENGTH; i++) {
            cells[i].setText(i < value.length() ? String.valueOf(value.charAt(i)) : "");
        }
        if (value.length() == PIN_LENGTH && compileListener != null) {
            compileListener.onPinCompiled(value);
        }
    }
}
