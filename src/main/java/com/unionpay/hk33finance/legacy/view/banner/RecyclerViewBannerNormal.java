/*
 * Image banner built on RecyclerViewBannerBase, which gets a BannerAdapter and a non-reversed
 * LinearLayoutManager from it and reports scroll events back. Both scroll callbacks keep the
 * inherited currentIndex on the item being viewed. They call refreshIndicator only when that index
 * actually changes.
 */
package com.unionpay.hk33finance.legacy.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import banner.BannerAdapter;

import com.example.library.banner.RecyclerViewBannerBase;

import java.util.List;

public class RecyclerViewBannerNormal extends RecyclerViewBannerBase<LinearLayoutManager, BannerAdapter> {

    public RecyclerViewBannerNormal(Context context) {
        this(context, null);
    }

    public RecyclerViewBannerNormal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewBannerNormal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected BannerAdapter getAdapter(Context context, List<String> imgs, RecyclerViewBannerBase.OnBannerItemClickListener mOnBannerListener) {
        return new BannerAdapter(context, imgs, mOnBannerListener);
    }

    @Override
    protected LinearLayoutManager getLayoutManager(Context context, int orientation) {
        return new LinearLayoutManager(context, orientation, false);
    }

    @Override
    protected void onBannerScrollStateChanged(RecyclerView recyclerView, int newState) {
        int firstPosition = mLayoutManager.findFirstVisibleItemPosition();
        int lastPosition = mLayoutManager.findLastVisibleItemPosition();
        // Acts only once exactly one item is visible, e.g. after a settle; while two items share
        // the view, first and last differ and nothing changes.
        if (currentIndex != firstPosition && firstPosition == lastPosition) {
            currentIndex = firstPosition;
            refreshIndicator();
        }
    }

    @Override
    protected void onBannerScrolled(RecyclerView recyclerView, int dx, int dy) {
        // With fewer than two items there is no position to move between.
        if (bannerSize < 2) {
            return;
        }
        int firstPosition = mLayoutManager.findFirstVisibleItemPosition();
        View firstView = mLayoutManager.findViewByPosition(firstPosition);
        float parentWidth = getWidth();
        // A zero width would make the ratio infinite or NaN, and a missing first view has no edge
        // to measure.
        if (parentWidth == 0 || null == firstView) {
            return;
        }
        // 根据首个可见项露出的比例更新当前位置
        double rate = firstView.getRight() / parentWidth;
        // Example: width 1000 with the first item's right edge at 850 gives 0.85, so that item
        // becomes current. At 150 the ratio is 0.15 and the next position wins. Between 0.2 and
        // 0.8 the index is left unchanged.
        if (rate > 0.8) {
            if (currentIndex != firstPosition) {
                currentIndex = firstPosition;
                refreshIndicator();
            }
        } else if (rate < 0.2) {
            if (currentIndex != ++firstPosition) {
                currentIndex = firstPosition;
                refreshIndicator();
            }
        }
    }
}
