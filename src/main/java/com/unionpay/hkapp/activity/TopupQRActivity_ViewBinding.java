/*
 * Connects TopupQRActivity's fields to its layout through ButterKnife and sends clicks on the back
 * icon and refresh text to onViewClicked. Those two clickable views are held here so unbind can
 * detach their listeners. unbind then nulls every bound field and throws IllegalStateException if
 * it is called a second time.
 */
package com.unionpay.hkapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.unionpay.hk33finance.R;

public class TopupQRActivity_ViewBinding implements Unbinder {
	/**
	 * Cleared by unbind; a null value marks the binding as already released.
	 */
	private TopupQRActivity target;

	private View ivBackView;
	private View refreshView;

	public TopupQRActivity_ViewBinding(TopupQRActivity target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
		target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
		ivBackView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		// The title, QR image and status-bar placeholder are bound without listeners.
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'tvRefresh' and method 'onViewClicked'");
		target.tvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
		refreshView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.ivQrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'ivQrcode'", ImageView.class);
		// Bound as a plain View because only its layout height is changed, in setupStatusBar.
		target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
	}

	@Override
	public void unbind() {
		TopupQRActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		target.ivBack = null;
		target.tvTitle = null;
		target.tvRefresh = null;
		target.ivQrcode = null;
		target.statusBar = null;

		// Each listener captures the activity, so removing it lets the views stop referring to it.
		ivBackView.setOnClickListener(null);
		ivBackView = null;
		refreshView.setOnClickListener(null);
		refreshView = null;
	}
}
