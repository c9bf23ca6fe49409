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
    protected BannerAdapter c(Context context, List<String> imgs, RecyclerViewBannerBase.d_2 mOnBannerListener) {
        return new BannerAdapter(context, imgs, mOnBannerListener);
    }

    @Override
    protected LinearLayoutManager d(Context context, int orientation) {
        return new LinearLayoutManager(context, orientation, false);
    }

    @Override
    protected void g(RecyclerView recyclerView, int newState) {
        int firstPosition = k.c2();
        int lastPosition = k.e2();
        if (o != firstPosition && firstPosition == lastPosition) {
            o = firstPosition;
            i();
        }
    }

    @Override
    protected void h(RecyclerView recyclerView, int dx, int dy) {
        if (n < 2) {
            return;
        }
        int firstPosition = k.c2();
        View firstView = k.C(firstPosition);
        float parentWidth = getWidth();
        if (parentWidth == 0 || null == firstView) {
            return;
        }
        // 根据首个可见项露出的比例更新当前位置
        double rate = firstView.getRight() / parentWidth;
        if (rate > 0.8) {
            if (o != firstPosition) {
                o = firstPosition;
                i();
            }
        } else if (rate < 0.2) {
            if (o != ++firstPosition) {
                o = firstPosition;
                i();
            }
        }
    }
}
