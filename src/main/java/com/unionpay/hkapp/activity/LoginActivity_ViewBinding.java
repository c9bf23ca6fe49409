/*
 * Connects a LoginActivity to the views of its layout. The constructor looks up each required view
 * by id, casts it to its widget type and stores it in the activity's fields. Seven of these views
 * also get a debounced click listener, and every one of those listeners forwards the click to the
 * activity's single onViewClicked handler. Those seven views are kept in this object's own fields
 * so that unbind can reach them again to remove the listeners. unbind may run only once; it clears
 * the activity's fields and detaches the listeners.
 */
package com.unionpay.hkapp.activity;

import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.unionpay.hk33finance.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets this to null, which is how a second unbind call is
   * detected.
   */
  private LoginActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the other *View fields below are
   * kept for the same reason.
   */
  private View ivEyeView;

  private View ivCaptchaCodeView;

  private View tvLoginView;

  private View tvRegisterView;

  private View tvForgetPwdView;

  private View rlIntlView;

  private View tvFingerprintLoginView;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Holder reused for each clickable view while it is looked up, cast and given a listener.
    View view;
    // findRequiredViewAsType fails at bind time if the layout lacks this id or the view has
    // another type, and the error names the field from the description string. A layout change
    // therefore fails here instead of leaving a null field.
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", AppCompatSpinner.class);
    target.ivDownSpinner = Utils.findRequiredViewAsType(source, R.id.iv_down_spinner, "field 'ivDownSpinner'", ImageView.class);
    target.etMobilePhone = Utils.findRequiredViewAsType(source, R.id.et_mobilePhone, "field 'etMobilePhone'", EditText.class);
    target.etLoginPwd = Utils.findRequiredViewAsType(source, R.id.et_loginPwd, "field 'etLoginPwd'", EditText.class);
    // A clickable view is first looked up without a type, so the plain reference can be kept for
    // unbind. It is then cast for the activity field.
    view = Utils.findRequiredView(source, R.id.iv_eye, "field 'ivEye' and method 'onViewClicked'");
    target.ivEye = Utils.castView(view, R.id.iv_eye, "field 'ivEye'", ImageView.class);
    ivEyeView = view;
    // Every listener in this constructor calls the same onViewClicked, which tells the sources
    // apart by the clicked view's id. The debounced listener drops a click that comes too soon
    // after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target here is the constructor parameter captured by the anonymous class, not the field.
        // Clearing the field in unbind does not stop this call; only removing the listener does.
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
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgetPwd, "field 'tvForgetPwd' and method 'onViewClicked'");
    target.tvForgetPwd = Utils.castView(view, R.id.tv_forgetPwd, "field 'tvForgetPwd'", TextView.class);
    tvForgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", AppCompatCheckBox.class);
    target.tvIntlTel = Utils.findRequiredViewAsType(source, R.id.tv_intlTel, "field 'tvIntlTel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_intl, "field 'rlIntl' and method 'onViewClicked'");
    target.rlIntl = Utils.castView(view, R.id.rl_intl, "field 'rlIntl'", RelativeLayout.class);
    rlIntlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRemember = Utils.findRequiredViewAsType(source, R.id.tv_remember, "field 'tvRemember'", TextView.class);
    target.leftClearBtn = Utils.findRequiredViewAsType(source, R.id.left_clear_btn, "field 'leftClearBtn'", Button.class);
    target.rithtOkBtn = Utils.findRequiredViewAsType(source, R.id.ritht_ok_btn, "field 'rithtOkBtn'", Button.class);
    target.relativeLayoutBoardTitle = Utils.findRequiredViewAsType(source, R.id.relativeLayoutBoardTitle, "field 'relativeLayoutBoardTitle'", RelativeLayout.class);
    // The keyboard view, its title bar and its two buttons are bound as plain fields and get no
    // listener here.
    target.keyboardView = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboardView'", KeyboardView.class);
    view = Utils.findRequiredView(source, R.id.tv_fingerprint_login, "field 'tvFingerprintLogin' and method 'onViewClicked'");
    target.tvFingerprintLogin = Utils.castView(view, R.id.tv_fingerprint_login, "field 'tvFingerprintLogin'", TextView.class);
    tvFingerprintLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be nulled first while the activity's fields are still
    // cleared through the local.
    LoginActivity target = this.target;
    // A second call finds the field already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference from the activity stops it from holding the old view tree
    // after unbinding.
    target.spinner = null;
    target.ivDownSpinner = null;
    target.etMobilePhone = null;
    target.etLoginPwd = null;
    target.ivEye = null;
    target.etCaptchaCode = null;
    target.ivCaptchaCode = null;
    target.tvLogin = null;
    target.tvRegister = null;
    target.tvForgetPwd = null;
    target.checkbox = null;
    target.tvIntlTel = null;
    target.rlIntl = null;
    target.tvRemember = null;
    target.leftClearBtn = null;
    target.rithtOkBtn = null;
    target.relativeLayoutBoardTitle = null;
    target.keyboardView = null;
    target.tvFingerprintLogin = null;

    // Each listener captures the activity, so it is detached before the stored view reference is
    // dropped.
    ivEyeView.setOnClickListener(null);
    ivEyeView = null;
    ivCaptchaCodeView.setOnClickListener(null);
    ivCaptchaCodeView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    tvForgetPwdView.setOnClickListener(null);
    tvForgetPwdView = null;
    rlIntlView.setOnClickListener(null);
    rlIntlView = null;
    tvFingerprintLoginView.setOnClickListener(null);
    tvFingerprintLoginView = null;
  }
}
