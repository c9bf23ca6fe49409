/*
 * Wires UPWebviewActivity's fields to its layout through ButterKnife: a status placeholder, parts
 * of the title bar, a system-window container and the WebView. Clicks on the back icon, the
 * right-hand title text and the calendar icon all go to the activity's single onViewClicked, which
 * receives the clicked view so the three can be told apart. Those three views are kept here for
 * unbind. unbind clears every bound field, removes the listeners and refuses a second call with
 * IllegalStateException.
 */
package com.unionpay.hkapp.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.unionpay.hk33finance.R;

public class UPWebviewActivity_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind, so it also marks whether the binding has already been released.
	 */
	private UPWebviewActivity target;

	/**
	 * Clickable views held only so unbind can remove their listeners.
	 */
	private View ivBackView;
	private View rightTitleView;
	private View calendarView;

	public UPWebviewActivity_ViewBinding(UPWebviewActivity target, View source) {
		this.target = target;

		View view;
		// This is an untyped lookup, so any kind of view with this id satisfies it.
		target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
		view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
		target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
		ivBackView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		// The right-hand title is both a bound field and a click target.
		view = Utils.findRequiredView(source, R.id.tv_right_title, "field 'tvRightTitle' and method 'onViewClicked'");
		target.tvRightTitle = Utils.castView(view, R.id.tv_right_title, "field 'tvRightTitle'", TextView.class);
		rightTitleView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_calendar, "field 'ivCalendar' and method 'onViewClicked'");
		target.ivCalendar = Utils.castView(view, R.id.iv_calendar, "field 'ivCalendar'", ImageView.class);
		calendarView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
		target.llSystemwindow = Utils.findRequiredViewAsType(source, R.id.ll_systemwindow, "field 'llSystemwindow'", LinearLayout.class);
		// A missing id, or a view of another type, makes these lookups throw, so the layout must
		// contain all of them.
		target.wv = Utils.findRequiredViewAsType(source, R.id.wv, "field 'wv'", WebView.class);
	}

	@Override
	public void unbind() {
		UPWebviewActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		target.viewStatus = null;
		target.ivBack = null;
		target.tvTitle = null;
		target.tvRightTitle = null;
		target.ivCalendar = null;
		target.rlTitle = null;
		target.llSystemwindow = null;
		target.wv = null;

		// Removing the listeners stops later clicks from calling onViewClicked after the fields
		// above have been nulled.
		ivBackView.setOnClickListener(null);
		ivBackView = null;
		rightTitleView.setOnClickListener(null);
		rightTitleView = null;
		calendarView.setOnClickListener(null);
		calendarView = null;
	}
}
