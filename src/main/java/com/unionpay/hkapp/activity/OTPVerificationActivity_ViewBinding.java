/*
 * Binds OTPVerificationActivity's views by id and routes clicks on the back arrow, timing view,
 * submit button and captcha image to its onViewClicked. The constructor looks up each required
 * view, casts it to the field's type and assigns it to the activity. unbind then nulls those
 * fields and detaches the four listeners, and it can run only once.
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
import com.unionpay.hkapp.widget.TimingTextView;

public class OTPVerificationActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; nulled on unbind, which is how a second unbind is detected.
   */
  private OTPVerificationActivity target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners.
   */
  private View ivBackView;

  private View tvTimingView;

  private View submitView;

  private View ivCaptchaView;

  public OTPVerificationActivity_ViewBinding(final OTPVerificationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the quoted field and method, when the layout lacks the id;
    // castView does the same when the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are assigned without listeners.
    target.tvIntlTel = Utils.findRequiredViewAsType(source, R.id.tv_intlTel, "field 'tvIntlTel'", TextView.class);
    target.tvMobileNumber = Utils.findRequiredViewAsType(source, R.id.tv_mobileNumber, "field 'tvMobileNumber'", TextView.class);
    target.etConfirmationCode = Utils.findRequiredViewAsType(source, R.id.et_confirmationCode, "field 'etConfirmationCode'", EditText.class);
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
  }

  @Override
  public void unbind() {
    OTPVerificationActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvIntlTel = null;
    target.tvMobileNumber = null;
    target.etConfirmationCode = null;
    target.tvTiming = null;
    target.submit = null;
    target.etCaptchaCode = null;
    target.ivCaptchaCode = null;

    // Listeners are cleared so the views no longer call back into the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvTimingView.setOnClickListener(null);
    tvTimingView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    ivCaptchaView.setOnClickListener(null);
    ivCaptchaView = null;
  }
}
