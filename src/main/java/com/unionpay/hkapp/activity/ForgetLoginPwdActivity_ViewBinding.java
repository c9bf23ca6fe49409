/*
 * Connects the layout's views to the fields of ForgetLoginPwdActivity, routes taps on five views
 * to its onViewClicked, and undoes all of this in unbind. The constructor must run after the
 * layout is inflated, because every lookup uses findRequiredView, which fails when an id is
 * missing or has the wrong type. unbind may be called only once.
 */
package com.unionpay.hkapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.unionpay.hk33finance.R;
import com.unionpay.hkapp.widget.TimingTextView;

public class ForgetLoginPwdActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null to mark the binding as cleared.
   */
  private ForgetLoginPwdActivity target;

  private View ivBackView;

  private View ivCaptchaView;

  private View tvTimingView;

  private View submitView;

  /**
   * rl_intl has no field in the activity, so this reference is the only way unbind can remove its
   * listener.
   */
  private View rlIntlView;

  public ForgetLoginPwdActivity_ViewBinding(final ForgetLoginPwdActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops taps that arrive close together. Every listener forwards the
    // tapped view to onViewClicked, which branches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etMobilePhone = Utils.findRequiredViewAsType(source, R.id.et_mobilePhone, "field 'etMobilePhone'", EditText.class);
    target.etCaptchaCode = Utils.findRequiredViewAsType(source, R.id.et_captchaCode, "field 'etCaptchaCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_captchaCode, "field 'ivCaptchaCode' and method 'onViewClicked'");
    target.ivCaptchaCode = Utils.castView(view, R.id.iv_captchaCode, "field 'ivCaptchaCode'", ImageView.class);
    ivCaptchaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_smsCode, "field 'etSmsCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_timing, "field 'tvTiming' and method 'onViewClicked'");
    target.tvTiming = Utils.castView(view, R.id.tv_timing, "field 'tvTiming'", TimingTextView.class);
    tvTimingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // spinner and tvIntlTel are only bound; they get no click handlers.
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", AppCompatSpinner.class);
    target.tvIntlTel = Utils.findRequiredViewAsType(source, R.id.tv_intlTel, "field 'tvIntlTel'", TextView.class);
    // Looked up only for its click, and no target field is assigned.
    view = Utils.findRequiredView(source, R.id.rl_intl, "method 'onViewClicked'");
    rlIntlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetLoginPwdActivity target = this.target;
    // this.target is cleared before anything else, so a second unbind fails here rather than
    // partway through.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity's views be released. The listeners are removed next so
    // the views stop calling into the old target.
    target.ivBack = null;
    target.etMobilePhone = null;
    target.etCaptchaCode = null;
    target.ivCaptchaCode = null;
    target.etSmsCode = null;
    target.tvTiming = null;
    target.submit = null;
    target.spinner = null;
    target.tvIntlTel = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivCaptchaView.setOnClickListener(null);
    ivCaptchaView = null;
    tvTimingView.setOnClickListener(null);
    tvTimingView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    rlIntlView.setOnClickListener(null);
    rlIntlView = null;
  }
}
