/*
 * Wires the register screen's layout into RegisterActivity. The constructor looks up each required
 * view by id and casts it into the activity's fields. It attaches a debounced click listener to
 * nine views, all forwarding to the single target.onViewClicked. The views that carry listeners
 * are also kept in this class's own fields so unbind can detach them later. unbind is the inverse
 * and may run only once: it nulls the activity's view fields, removes every listener added here
 * and drops the activity reference.
 */
package com.unionpay.hkapp.activity;

import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.unionpay.hk33finance.R;
import com.unionpay.hkapp.widget.TimingTextView;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null here is how unbind detects a second call.
   */
  private RegisterActivity target;

  /**
   * Held only so unbind can remove the listener; the same view is also stored in target.ivClose,
   * which unbind nulls first.
   */
  private View ivCloseView;

  private View ivEyeView;

  private View ivEyeConfirmView;

  private View ivCaptchaCodeView;

  private View tvTimingView;

  private View tvProtocolView;

  private View submitView;

  private View tvPrivacyView;

  /**
   * rl_intl has a click handler but no field in the activity, so this reference is the only handle
   * unbind has for removing its listener.
   */
  private View rlIntlView;

  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting this description, if the id is absent
    // from the layout. A layout that drops one of these views therefore fails at bind time rather
    // than later with a null field.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    // castView throws if the found view is not an ImageView, again naming the field.
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    // The debouncing listener drops any further click, on this or any other debounced view, until
    // a message it posts to the main thread re-enables clicks. A quick double tap therefore
    // reaches onViewClicked once. Every listener here calls the same method, which must tell the
    // views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which does the lookup and the cast
    // in one call and throws the same way on a missing id or wrong type.
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", AppCompatSpinner.class);
    target.etMobilePhone = Utils.findRequiredViewAsType(source, R.id.et_mobilePhone, "field 'etMobilePhone'", EditText.class);
    target.etLoginPwd = Utils.findRequiredViewAsType(source, R.id.et_loginPwd, "field 'etLoginPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_eye, "field 'ivEye' and method 'onViewClicked'");
    target.ivEye = Utils.castView(view, R.id.iv_eye, "field 'ivEye'", ImageView.class);
    ivEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etLoginPwdConfirm = Utils.findRequiredViewAsType(source, R.id.et_loginPwdConfirm, "field 'etLoginPwdConfirm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_eye_confirm, "field 'ivEyeConfirm' and method 'onViewClicked'");
    target.ivEyeConfirm = Utils.castView(view, R.id.iv_eye_confirm, "field 'ivEyeConfirm'", ImageView.class);
    ivEyeConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etCaptchaCode = Utils.findRequiredViewAsType(source, R.id.et_captchaCode, "field 'etCaptchaCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_captchaCode, "field 'ivCaptchaCode' and method 'onViewClicked'");
    target.ivCaptchaCode = Utils.castView(view, R.id.iv_captchaCode, "field 'ivCaptchaCode'", ImageView.class);
    ivCaptchaCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_smsCode, "field 'etSmsCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_timing, "field 'tvTiming' and method 'onViewClicked'");
    // The view at tv_timing is cast to the app's TimingTextView, so the layout must declare that
    // class for this id, not a plain TextView.
    target.tvTiming = Utils.castView(view, R.id.tv_timing, "field 'tvTiming'", TimingTextView.class);
    tvTimingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_protocol, "field 'tvProtocol' and method 'onViewClicked'");
    target.tvProtocol = Utils.castView(view, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
    tvProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    // submit is typed as TextView, so any TextView subclass in the layout, including a Button,
    // passes this cast.
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.llAnimation = Utils.findRequiredViewAsType(source, R.id.ll_animation, "field 'llAnimation'", LinearLayout.class);
    target.tvIntlTel = Utils.findRequiredViewAsType(source, R.id.tv_intlTel, "field 'tvIntlTel'", TextView.class);
    target.leftClearBtn = Utils.findRequiredViewAsType(source, R.id.left_clear_btn, "field 'leftClearBtn'", Button.class);
    target.rithtOkBtn = Utils.findRequiredViewAsType(source, R.id.ritht_ok_btn, "field 'rithtOkBtn'", Button.class);
    target.relativeLayoutBoardTitle = Utils.findRequiredViewAsType(source, R.id.relativeLayoutBoardTitle, "field 'relativeLayoutBoardTitle'", RelativeLayout.class);
    target.keyboardView = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboardView'", KeyboardView.class);
    view = Utils.findRequiredView(source, R.id.tv_privacy, "field 'tvPrivacy' and method 'onViewClicked'");
    target.tvPrivacy = Utils.castView(view, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
    tvPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The description names only the method because no field is bound for this id.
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
    // Copied to a local before this.target is cleared, so the rest of the method can still null
    // the activity's fields.
    RegisterActivity target = this.target;
    // A second call throws, because after the first one the listener fields below are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any activity code that touches these fields gets a NullPointerException instead
    // of a stale view.
    target.ivClose = null;
    target.spinner = null;
    target.etMobilePhone = null;
    target.etLoginPwd = null;
    target.ivEye = null;
    target.etLoginPwdConfirm = null;
    target.ivEyeConfirm = null;
    target.etCaptchaCode = null;
    target.ivCaptchaCode = null;
    target.etSmsCode = null;
    target.tvTiming = null;
    target.checkbox = null;
    target.tvProtocol = null;
    target.submit = null;
    target.tvHint = null;
    target.llAnimation = null;
    target.tvIntlTel = null;
    target.leftClearBtn = null;
    target.rithtOkBtn = null;
    target.relativeLayoutBoardTitle = null;
    target.keyboardView = null;
    target.tvPrivacy = null;

    // Removing each listener breaks the link from the views to this binding and, through the
    // anonymous listener, to the activity.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    ivEyeView.setOnClickListener(null);
    ivEyeView = null;
    ivEyeConfirmView.setOnClickListener(null);
    ivEyeConfirmView = null;
    ivCaptchaCodeView.setOnClickListener(null);
    ivCaptchaCodeView = null;
    tvTimingView.setOnClickListener(null);
    tvTimingView = null;
    tvProtocolView.setOnClickListener(null);
    tvProtocolView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    tvPrivacyView.setOnClickListener(null);
    tvPrivacyView = null;
    rlIntlView.setOnClickListener(null);
    rlIntlView = null;
  }
}
