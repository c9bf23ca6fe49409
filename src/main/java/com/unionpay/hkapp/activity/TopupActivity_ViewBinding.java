/*
 * Binds TopupActivity's fields to its layout views with ButterKnife. The constructor looks up each
 * required view by id, stores it on the activity, and sends clicks on the back icon, the title and
 * the two option rows to the activity's onViewClicked. Those four clickable views are also kept
 * here so unbind can detach their listeners. unbind nulls every bound field and listener and may
 * run only once; a second call throws IllegalStateException.
 */
package com.unionpay.hkapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.unionpay.hk33finance.R;

public class TopupActivity_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind, so it also marks whether the binding has already been released.
	 */
	private TopupActivity target;

	/**
	 * Held only so unbind can remove each click listener after the activity's own fields are
	 * cleared.
	 */
	private View ivBackView;
	private View tvTitleView;
	private View llOneView;
	private View llTwoView;

	public TopupActivity_ViewBinding(TopupActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws if the layout has no view with this id; the description string
		// names the field and method in that error.
		view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
		target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
		ivBackView = view;
		// DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not
		// reach onViewClicked twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
		target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
		tvTitleView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		// These three views only need binding, not listeners, so no reference to them is kept for
		// unbind.
		target.tvRightTitle = Utils.findRequiredViewAsType(source, R.id.tv_right_title, "field 'tvRightTitle'", TextView.class);
		target.ivMessage = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'ivMessage'", ImageView.class);
		target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_titleBar, "field 'rlTitleBar'", RelativeLayout.class);
		view = Utils.findRequiredView(source, R.id.ll_one, "field 'llOne' and method 'onViewClicked'");
		target.llOne = Utils.castView(view, R.id.ll_one, "field 'llOne'", LinearLayout.class);
		llOneView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_two, "field 'llTwo' and method 'onViewClicked'");
		target.llTwo = Utils.castView(view, R.id.ll_two, "field 'llTwo'", LinearLayout.class);
		llTwoView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
	}

	@Override
	public void unbind() {
		TopupActivity target = this.target;
		// Stops a second unbind from running against fields and listeners that are already
		// cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		target.ivBack = null;
		target.tvTitle = null;
		target.tvRightTitle = null;
		target.ivMessage = null;
		target.rlTitleBar = null;
		target.llOne = null;
		target.llTwo = null;

		// Each listener captures the activity, so removing it stops the views from calling into an
		// activity whose fields are now null.
		ivBackView.setOnClickListener(null);
		ivBackView = null;
		tvTitleView.setOnClickListener(null);
		tvTitleView = null;
		llOneView.setOnClickListener(null);
		llOneView = null;
		llTwoView.setOnClickListener(null);
		llTwoView = null;
	}
}
