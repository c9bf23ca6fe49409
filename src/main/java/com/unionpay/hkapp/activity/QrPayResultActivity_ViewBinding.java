/*
 * Binds the result screen's views to the fields of a QrPayResultActivity and wires the done view's
 * click to its onViewClicked method. The constructor looks up each view by id in the source view.
 * unbind later clears those fields and the click listener. One instance binds one target exactly
 * once and can be unbound only once.
 */
package com.unionpay.hkapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.unionpay.hk33finance.R;

public class QrPayResultActivity_ViewBinding implements Unbinder {
  private QrPayResultActivity target;

  /**
   * Kept only so unbind can remove the click listener it set on the same view.
   */
  private View tvDoneView;

  public QrPayResultActivity_ViewBinding(final QrPayResultActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has the wrong class; the
    // quoted text names the field in that error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The done view is looked up once as a plain View, so the cast field, the stored reference and
    // the listener all point to the same object.
    view = Utils.findRequiredView(source, R.id.tv_done, "field 'tvDone' and method 'onViewClicked'");
    target.tvDone = Utils.castView(view, R.id.tv_done, "field 'tvDone'", TextView.class);
    tvDoneView = view;
    // Butterknife's debouncing listener ignores rapid repeat clicks, so onViewClicked is not run
    // twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.ivFlag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'ivFlag'", ImageView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.tvCurrency = Utils.findRequiredViewAsType(source, R.id.tv_currency, "field 'tvCurrency'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.llAmount = Utils.findRequiredViewAsType(source, R.id.ll_amount, "field 'llAmount'", LinearLayout.class);
    target.tvFailReason = Utils.findRequiredViewAsType(source, R.id.tv_fail_reason, "field 'tvFailReason'", TextView.class);
    target.tvMerchatName = Utils.findRequiredViewAsType(source, R.id.tv_merchat_name, "field 'tvMerchatName'", TextView.class);
    target.tvPaymentTime = Utils.findRequiredViewAsType(source, R.id.tv_payment_time, "field 'tvPaymentTime'", TextView.class);
    target.tvPaymentMethod = Utils.findRequiredViewAsType(source, R.id.tv_payment_method, "field 'tvPaymentMethod'", TextView.class);
    target.tvTokenNumber = Utils.findRequiredViewAsType(source, R.id.tv_token_number, "field 'tvTokenNumber'", TextView.class);
    target.tvVoucherName = Utils.findRequiredViewAsType(source, R.id.tv_voucher_name, "field 'tvVoucherName'", TextView.class);
    target.llMenu = Utils.findRequiredViewAsType(source, R.id.ll_menu, "field 'llMenu'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    QrPayResultActivity target = this.target;
    // A second unbind call throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first marks the binding as used before any field is cleared.
    this.target = null;

    target.tvTitle = null;
    target.tvDone = null;
    target.ivFlag = null;
    target.tvResult = null;
    target.tvCurrency = null;
    target.tvAmount = null;
    target.llAmount = null;
    target.tvFailReason = null;
    target.tvMerchatName = null;
    target.tvPaymentTime = null;
    target.tvPaymentMethod = null;
    target.tvTokenNumber = null;
    target.tvVoucherName = null;
    target.llMenu = null;

    // Removing the listener stops the view from holding the anonymous listener, which still refers
    // to the activity.
    tvDoneView.setOnClickListener(null);
    tvDoneView = null;
  }
}
