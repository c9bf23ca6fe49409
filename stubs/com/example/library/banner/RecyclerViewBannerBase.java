// Stand-in for RecyclerBanner's com.example.library.banner.RecyclerViewBannerBase (a library module that Maven
// Central does not serve): a FrameLayout holding a paging RecyclerView of banner images and a row of indicator dots.
// The subclass gives the adapter and layout manager and follows the scrolling; with two or more images the banner
// turns to the next one every interval while it is attached.
package com.example.library.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Hosts a paging RecyclerView, whose adapter and layout manager come from the subclass, and a row
 * of dots. With two or more images, a main-thread Runnable advances currentIndex modulo
 * bannerSize, scrolls there and reposts itself. setPlaying first removes any pending turn and
 * reposts only while the banner is attached, so attaching and detaching start and stop the
 * turning.
 */
public abstract class RecyclerViewBannerBase<L extends RecyclerView.LayoutManager, A extends RecyclerView.Adapter>
        extends FrameLayout {

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    protected int autoPlayDuration = 4000;
    protected RecyclerView mRecyclerView;
    protected LinearLayout indicatorContainer;
    protected L mLayoutManager;
    protected A adapter;
    protected int bannerSize = 1;
    protected int currentIndex;
    protected boolean isPlaying;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            currentIndex = (currentIndex + 1) % bannerSize;
            mRecyclerView.smoothScrollToPosition(currentIndex);
            refreshIndicator();
            handler.postDelayed(this, autoPlayDuration);
        }
    };

    public RecyclerViewBannerBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRecyclerView = new RecyclerView(context);
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        // getLayoutManager runs inside this constructor, so it runs before the subclass's own
        // field initializers.
        mLayoutManager = getLayoutManager(context, RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                onBannerScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onBannerScrolled(recyclerView, dx, dy);
            }
        });
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorContainer = new LinearLayout(context);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp(8);
        addView(indicatorContainer, indicatorParams);
    }

    protected abstract A getAdapter(Context context, List<String> list, OnBannerItemClickListener listener);

    protected abstract L getLayoutManager(Context context, int orientation);

    protected abstract void onBannerScrollStateChanged(RecyclerView recyclerView, int newState);

    protected abstract void onBannerScrolled(RecyclerView recyclerView, int dx, int dy);

    /** Milliseconds between two automatic turns. */
    public void setIndicatorInterval(int millisecond) {
        autoPlayDuration = millisecond;
    }

    /** Shows the images at these URLs; a click on one reports its position to the listener (may be null). */
    public void initBannerImageView(List<String> newList, OnBannerItemClickListener listener) {
        setPlaying(false);
        bannerSize = newList.size();
        currentIndex = 0;
        adapter = getAdapter(getContext(), newList, listener);
        mRecyclerView.setAdapter(adapter);
        indicatorContainer.removeAllViews();
        if (bannerSize > 1) {
            for (int i = 0; i < bannerSize; i++) {
                View dot = new View(getContext());
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.OVAL);
                shape.setColor(0xFFFFFFFF);
                dot.setBackground(shape);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
                params.leftMargin = params.rightMargin = dp(3);
                indicatorContainer.addView(dot, params);
            }
            refreshIndicator();
            setPlaying(true);
        }
    }

    /** Marks the dot of currentIndex. */
    protected void refreshIndicator() {
        for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
            indicatorContainer.getChildAt(i).setAlpha(i == currentIndex % bannerSize ? 1f : 0.4f);
        }
    }

    protected synchronized void setPlaying(boolean playing) {
        handler.removeCallbacks(autoPlay);
        isPlaying = playing && bannerSize > 1 && isAttachedToWindow();
        if (isPlaying) {
            handler.postDelayed(autoPlay, autoPlayDuration);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setPlaying(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        setPlaying(false);
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
