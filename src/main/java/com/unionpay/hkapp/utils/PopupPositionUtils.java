/*
 * Computes the {x, y} screen position of a popup shown below an anchor view, either against the
 * right edge of the screen or at a fixed left offset.
 */
package com.unionpay.hkapp.utils;

import android.view.View;

/**
 * Desc     popup弹窗定位工具类
 */
public class PopupPositionUtils {
    public static int[] calculatePopupPosition(View anchorView, View showView, boolean isAlignRight) {

        int[] position = new int[2];
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int gapDp = 5;
        int anchorMeasuredHeight = anchorView.getHeight();

        int screenHeight = DisplayUtils.getScreenHeight(anchorView.getContext());
        int screenWidth = DisplayUtils.getScreenWidth(anchorView.getContext());

        // Measuring unconstrained gives the popup's natural size, so its width is not cut to any
        // parent limit.
        showView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED); //放宽测量尺寸, 不然可能因为尺寸限制无法正常显示
        int showViewHeight = showView.getMeasuredHeight();
        int showViewWidth = showView.getMeasuredWidth();

        if (isAlignRight) {
            // The popup's right edge meets the screen edge; a 1080-pixel screen and a 400-pixel
            // popup give x = 680. The 5 dp gap lies only on this branch.
            position[0] = screenWidth - showViewWidth;
            position[1] = location[1] + anchorMeasuredHeight +
                    DensityUtils.dipToPx(anchorView.getContext(), gapDp);
            return position;
        } else {
            // x is a fixed 8 pixels, and y is exactly the anchor's bottom edge, with no gap.
            position[0] = 8;
            position[1] = location[1] + anchorMeasuredHeight;
            return position;
        }

    }
}
