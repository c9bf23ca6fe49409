/*
 * ButterKnife-style binder for SettingPayPwdFlagActivity: it finds the Done view, assigns it to
 * tvDone and sends its clicks to onViewClicked, with repeat clicks filtered by the debouncing
 * listener. unbind clears the field and the listener, and can run only once.
 */
package com.unionpay.hkapp.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.unionpay.hk33finance.R;

public class SettingPayPwdFlagActivity_ViewBinding implements Unbinder {
  private SettingPayPwdFlagActivity target;

  private View viewTvDone;

  public SettingPayPwdFlagActivity_ViewBinding(final SettingPayPwdFlagActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_done, "field 'tvDone' and method 'onViewClicked'");
    target.tvDone = Utils.castView(view, R.id.tv_done, "field 'tvDone'", TextView.class);
    viewTvDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SettingPayPwdFlagActivity target = this.target;
    // Nulling target first makes any later call fail here instead of touching a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDone = null;

    // The view is kept separately so its listener can be removed after tvDone has been set to
    // null.
    viewTvDone.setOnClickListener(null);
    viewTvDone = null;
  }
}
