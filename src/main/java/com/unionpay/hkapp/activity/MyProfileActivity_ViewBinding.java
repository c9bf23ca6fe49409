/*
 * Binds the profile screen's views to the activity's fields by id and routes clicks on nine of
 * them to its onViewClicked; unbind undoes all of it. The source view must hold every listed id,
 * or the constructor fails. Each clickable view is also kept in a field of this class so unbind
 * can detach its listener.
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
import com.unionpay.hkapp.widget.SwitchView;

public class MyProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees the null and throws.
   */
  private MyProfileActivity target;

  /**
   * These fields hold the clickable views only so unbind can remove their listeners; the target's
   * own view fields are cleared separately.
   */
  private View viewIvAvatar;

  private View viewIvBack;

  private View viewLlRealName;

  private View viewLlPaymentSettings;

  private View viewLlPasswordSettings;

  private View viewLlLanguageSettings;

  private View viewLlFeedback;

  private View viewLlAbout;

  private View viewTvLogout;

  public MyProfileActivity_ViewBinding(final MyProfileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description, naming the field and the method that need the
    // id, if the id is missing. castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onViewClicked'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    viewIvAvatar = view;
    // The debouncing listener passes one click through and ignores further clicks until it
    // re-enables itself through a posted message, so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are found and cast in one step.
    target.tvMobileNo = Utils.findRequiredViewAsType(source, R.id.tv_MobileNo, "field 'tvMobileNo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_realName, "field 'llRealName' and method 'onViewClicked'");
    target.llRealName = Utils.castView(view, R.id.ll_realName, "field 'llRealName'", LinearLayout.class);
    viewLlRealName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_paymentSettings, "field 'llPaymentSettings' and method 'onViewClicked'");
    target.llPaymentSettings = Utils.castView(view, R.id.ll_paymentSettings, "field 'llPaymentSettings'", LinearLayout.class);
    viewLlPaymentSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_passwordSettings, "field 'llPasswordSettings' and method 'onViewClicked'");
    target.llPasswordSettings = Utils.castView(view, R.id.ll_passwordSettings, "field 'llPasswordSettings'", LinearLayout.class);
    viewLlPasswordSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_languageSettings, "field 'llLanguageSettings' and method 'onViewClicked'");
    target.llLanguageSettings = Utils.castView(view, R.id.ll_languageSettings, "field 'llLanguageSettings'", LinearLayout.class);
    viewLlLanguageSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feedback, "field 'llFeedback' and method 'onViewClicked'");
    target.llFeedback = Utils.castView(view, R.id.ll_feedback, "field 'llFeedback'", LinearLayout.class);
    viewLlFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about, "field 'llAbout' and method 'onViewClicked'");
    target.llAbout = Utils.castView(view, R.id.ll_about, "field 'llAbout'", LinearLayout.class);
    viewLlAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onViewClicked'");
    target.tvLogout = Utils.castView(view, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    viewTvLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The level text, title, fingerprint switch and fingerprint row are bound last; onSuccess and
    // initData write to them.
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.tvMyProfile = Utils.findRequiredViewAsType(source, R.id.tv_myProfile, "field 'tvMyProfile'", TextView.class);
    target.svFingerprint = Utils.findRequiredViewAsType(source, R.id.sv_fingerprint, "field 'svFingerprint'", SwitchView.class);
    target.llFingerprint = Utils.findRequiredViewAsType(source, R.id.ll_fingerprint, "field 'llFingerprint'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyProfileActivity target = this.target;
    // The target is cleared before anything else, so a second call throws here instead of touching
    // nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each view field on the activity is nulled, so the activity holds no views after unbinding.
    target.ivAvatar = null;
    target.ivBack = null;
    target.tvMobileNo = null;
    target.llRealName = null;
    target.llPaymentSettings = null;
    target.llPasswordSettings = null;
    target.llLanguageSettings = null;
    target.llFeedback = null;
    target.llAbout = null;
    target.tvLogout = null;
    target.tvLevel = null;
    target.tvMyProfile = null;
    target.svFingerprint = null;
    target.llFingerprint = null;

    // Removing the listeners leaves the views without the callbacks that reach the activity.
    viewIvAvatar.setOnClickListener(null);
    viewIvAvatar = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLlRealName.setOnClickListener(null);
    viewLlRealName = null;
    viewLlPaymentSettings.setOnClickListener(null);
    viewLlPaymentSettings = null;
    viewLlPasswordSettings.setOnClickListener(null);
    viewLlPasswordSettings = null;
    viewLlLanguageSettings.setOnClickListener(null);
    viewLlLanguageSettings = null;
    viewLlFeedback.setOnClickListener(null);
    viewLlFeedback = null;
    viewLlAbout.setOnClickListener(null);
    viewLlAbout = null;
    viewTvLogout.setOnClickListener(null);
    viewTvLogout = null;
  }
}
