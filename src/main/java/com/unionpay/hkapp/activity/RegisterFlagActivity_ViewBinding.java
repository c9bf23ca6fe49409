/*
 * Binds the result screen's five views into RegisterFlagActivity. Taps on tv_titleFlag go through
 * a debounced listener to onViewClicked. A missing id or a wrong view type throws at construction.
 * unbind reverses the binding once: it clears the fields and the listener, and a second call
 * throws IllegalStateException.
 */
package com.unionpay.hkapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.unionpay.hk33finance.R;

public class RegisterFlagActivity_ViewBinding implements Unbinder {
  private RegisterFlagActivity target;

  private View tvTitleFlagView;

  public RegisterFlagActivity_ViewBinding(RegisterFlagActivity target, View source) {
    this.target = target;

    View view;
    // viewStatusBar is bound as a plain View, so no cast is needed; a missing id still throws at
    // bind time.
    target.viewStatusBar = Utils.findRequiredView(source, R.id.viewStatusBar, "field 'viewStatusBar'");
    view = Utils.findRequiredView(source, R.id.tv_titleFlag, "field 'tvTitleFlag' and method 'onViewClicked'");
    target.tvTitleFlag = Utils.castView(view, R.id.tv_titleFlag, "field 'tvTitleFlag'", TextView.class);
    // Kept so unbind can remove the click listener after target.tvTitleFlag has been nulled.
    tvTitleFlagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivFlag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'ivFlag'", ImageView.class);
    target.tvFlag = Utils.findRequiredViewAsType(source, R.id.tv_flag, "field 'tvFlag'", TextView.class);
    target.tvFailReason = Utils.findRequiredViewAsType(source, R.id.tv_fail_reason, "field 'tvFailReason'", TextView.class);
  }

  @Override
  public void unbind() {
    RegisterFlagActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatusBar = null;
    target.tvTitleFlag = null;
    target.ivFlag = null;
    target.tvFlag = null;
    target.tvFailReason = null;

    tvTitleFlagView.setOnClickListener(null);
    tvTitleFlagView = null;
  }
}
