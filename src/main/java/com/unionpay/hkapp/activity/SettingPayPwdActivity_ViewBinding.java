/*
 * ButterKnife-style binder for SettingPayPwdActivity: it finds the back icon, both password fields
 * and the submit button in the layout and assigns them to the activity's fields. Clicks on the
 * back icon and on submit both go to the single onViewClicked(View), which tells them apart by
 * view id. unbind nulls the fields and detaches both listeners, and can run only once.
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

public class SettingPayPwdActivity_ViewBinding implements Unbinder {
  private SettingPayPwdActivity target;

  private View viewIvBack;

  private View viewTvSubmit;

  public SettingPayPwdActivity_ViewBinding(final SettingPayPwdActivity target, View source) {
    this.target = target;

    View view;
    // The description text names both the field and the method, and appears in the error if the id
    // is missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on so onViewClicked can switch on its id.
        target.onViewClicked(v);
      }
    });
    target.etPayPwd = Utils.findRequiredViewAsType(source, R.id.et_payPwd, "field 'etPayPwd'", EditText.class);
    target.etPayPwdConfirm = Utils.findRequiredViewAsType(source, R.id.et_payPwdConfirm, "field 'etPayPwdConfirm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    viewTvSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingPayPwdActivity target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.etPayPwd = null;
    target.etPayPwdConfirm = null;
    target.tvSubmit = null;

    // The views are kept in their own fields, so their listeners can be removed after the
    // activity's fields are cleared.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;
  }
}
