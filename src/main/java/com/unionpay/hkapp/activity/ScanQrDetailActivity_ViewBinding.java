/*
 * Binds the scan detail layout into ScanQrDetailActivity. Five required views are looked up and
 * cast into its fields. iv_back and tv_next get debounced listeners that both call onViewClicked,
 * which tells them apart by id. A missing id or a wrong view type throws at construction. unbind
 * may run once: it clears the fields, removes both listeners and drops the activity reference, and
 * a second call throws IllegalStateException.
 */
package com.unionpay.hkapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.unionpay.hk33finance.R;

public class ScanQrDetailActivity_ViewBinding implements Unbinder {
  private ScanQrDetailActivity target;

  /**
   * Held only so unbind can detach the listener after target.ivBack is nulled; tvNextView serves
   * the same purpose for tv_next.
   */
  private View ivBackView;

  private View tvNextView;

  public ScanQrDetailActivity_ViewBinding(ScanQrDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCurrency = Utils.findRequiredViewAsType(source, R.id.tv_currency, "field 'tvCurrency'", TextView.class);
    // et_amount must be an EditText, since the activity sets its filters, enables or disables it,
    // and fills its text.
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMerchatName = Utils.findRequiredViewAsType(source, R.id.tv_merchat_name, "field 'tvMerchatName'", TextView.class);
  }

  @Override
  public void unbind() {
    ScanQrDetailActivity target = this.target;
    // After the first unbind, target is null, so a repeat call fails here before touching the
    // already-cleared listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvCurrency = null;
    target.etAmount = null;
    target.tvNext = null;
    target.tvMerchatName = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
