/*
 * Binds the back button, the two password fields and the submit button of
 * ForgetLoginPwdSetPwdActivity, and sends back and submit taps through debounced listeners to
 * onViewClicked. The constructor fails at once if a required id is missing or has another type.
 * unbind clears the fields and both listeners, and throws if called twice.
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

public class ForgetLoginPwdSetPwdActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null first, which is what makes a second call throw.
   */
  private ForgetLoginPwdSetPwdActivity target;

  private View ivBackView;

  private View submitView;

  public ForgetLoginPwdSetPwdActivity_ViewBinding(final ForgetLoginPwdSetPwdActivity target,
      View source) {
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
    // The password fields are bound without click handlers; their touch handling is set up by the
    // activity in initData.
    target.etLoginPwd = Utils.findRequiredViewAsType(source, R.id.et_loginPwd, "field 'etLoginPwd'", EditText.class);
    target.etLoginPwdConfirm = Utils.findRequiredViewAsType(source, R.id.et_loginPwdConfirm, "field 'etLoginPwdConfirm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetLoginPwdSetPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.etLoginPwd = null;
    target.etLoginPwdConfirm = null;
    target.submit = null;

    // Removing the listeners stops later taps from reaching the released activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
