package com.unionpay.hkapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round thumb. A tap does not change the state by
 * itself: it calls the listener's toggleToOn (when off) or toggleToOff (when on), and the listener
 * sets the new state with setOpened/toggleSwitch.
 */
public class SwitchView extends View {
    private static final int COLOR_ON = 0xFF4CD964;
    private static final int COLOR_OFF = 0xFFE5E5E5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean opened;
    private boolean switchAble = true;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public void toggleSwitch(boolean opened) {
        setOpened(opened);
    }

    /**
     * false makes taps do nothing.
     */
    public void setSwitchAble(boolean switchAble) {
        this.switchAble = switchAble;
        invalidate();
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (switchAble && isEnabled() && listener != null) {
            if (opened) {
                listener.toggleToOff(this);
            } else {
                listener.toggleToOn(this);
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2f;
        rect.set(0, 0, w, h);
        paint.setColor(opened ? COLOR_ON : COLOR_OFF);
        paint.setAlpha(switchAble && isEnabled() ? 255 : 128);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        float inset = h / 16f;
        canvas.drawCircle(opened ? w - r : r, r, r - inset, paint);
    }
}
