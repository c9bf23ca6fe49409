/*
 * Binds QRCodeManagerActivity's image, description and switch views by id and routes debounced
 * back-arrow clicks to onViewClicked, with unbind nulling the fields, detaching the listener and
 * throwing if called twice.
 */
package com.unionpay.hkapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.unionpay.hk33finance.R;
import com.unionpay.hkapp.widget.SwitchView;

public class QRCodeManagerActivity_ViewBinding implements Unbinder {
  private QRCodeManagerActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View ivBackView;

  public QRCodeManagerActivity_ViewBinding(final QRCodeManagerActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws at bind time if the layout lacks the id or the view has another
    // type.
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", SwitchView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    QRCodeManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBg = null;
    target.tvDesc = null;
    target.sv = null;
    target.ivBack = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
