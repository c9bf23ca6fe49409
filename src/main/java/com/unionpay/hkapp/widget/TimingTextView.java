/*
 * Swaps the view's text for a per-second countdown and disables clicks, then onFinish restores
 * both. The timer field doubles as the running flag.
 */
package com.unionpay.hkapp.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 获取短信验证码按钮：点击发送成功后倒计时 60 秒，期间不可点击，结束后恢复原文字
 */
public class TimingTextView extends AppCompatTextView {
    private CharSequence originalText;
    private CountDownTimer timer;

    public TimingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountdown() {
        // A second call while counting is ignored, so the saved text is never overwritten by a
        // countdown label.
        if (timer != null) {
            return;
        }
        originalText = getText();
        setEnabled(false);
        timer = new CountDownTimer(60 * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 59,400 ms left gives (59400+999)/1000 = 60, shown as "60s".
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Cleared first so a later startCountdown can run again.
                timer = null;
                setText(originalText);
                setEnabled(true);
            }
        }.start();
    }
}
