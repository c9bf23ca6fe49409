package com.unionpay.hkapp.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Date range box of the transaction lists: start date, end date, cancel and confirm. The two date
 * rows and the buttons report their taps to the OnPopupClickListener.
 */
public class PopuView extends LinearLayout {

    private final TextView tvFirst;
    private final TextView tvSecond;
    private OnPopupClickListener listener;

    public PopuView(Context context) {
        this(context, null);
    }

    public PopuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        tvFirst = addText("", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onFirstClick();
            }
        }, this);
        tvSecond = addText("", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onSecondClick();
            }
        }, this);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        addView(buttons);
        addText(context.getString(android.R.string.cancel), new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCancel();
            }
        }, buttons);
        addText(context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onConfirm();
            }
        }, buttons);
        tvFirst.setHint("yyyy-MM-dd");
        tvSecond.setHint("yyyy-MM-dd");
    }

    private TextView addText(String text, OnClickListener click, LinearLayout parent) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(Color.BLACK);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setOnClickListener(click);
        parent.addView(tv);
        return tv;
    }

    public void setFirstContent(String text) {
        tvFirst.setText(text);
    }

    public void setSecondContent(String text) {
        tvSecond.setText(text);
    }

    public void setPopupClickListener(OnPopupClickListener listener) {
        this.listener = listener;
    }

    public interface OnPopupClickListener {
        void onFirstClick();

        void onSecondClick();

        void onConfirm();

        void onCancel();
    }
}
