/*
 * Connects LanguageSettingActivity to its layout. The constructor looks up every view by id, casts
 * it into the activity's fields, and gives the five clickable views (back, the three language rows
 * and Done) debounced listeners that all call onViewClicked. The checkboxes are bound without
 * listeners, so only their rows react to taps. unbind() undoes all of this exactly once, clearing
 * the fields and detaching the listeners.
 */
package com.unionpay.hkapp.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.unionpay.hk33finance.R;

public class LanguageSettingActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind; null marks the bindings as already cleared.
   */
  private LanguageSettingActivity target;

  /**
   * The clickable views are kept here as well as in the activity, so unbind can still detach their
   * listeners after it has nulled the activity's fields.
   */
  private View ivBackView;

  private View llChineseView;

  private View llEnglishView;

  private View llTranditionalChineseView;

  private View tvDoneView;

  /**
   * findRequiredView and castView throw if an id is missing from the layout or the view has the
   * wrong type. The quoted string names the field and method in that error.
   */
  public LanguageSettingActivity_ViewBinding(final LanguageSettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops further taps that arrive before the current one has been
    // handled, so a quick double tap on Done triggers one upload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The checkbox is bound without a listener; taps are handled by its parent row instead.
    target.cbChinese = Utils.findRequiredViewAsType(source, R.id.cb_chinese, "field 'cbChinese'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_chinese, "field 'llChinese' and method 'onViewClicked'");
    target.llChinese = Utils.castView(view, R.id.ll_chinese, "field 'llChinese'", LinearLayout.class);
    llChineseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cbEnglish = Utils.findRequiredViewAsType(source, R.id.cb_english, "field 'cbEnglish'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_english, "field 'llEnglish' and method 'onViewClicked'");
    target.llEnglish = Utils.castView(view, R.id.ll_english, "field 'llEnglish'", LinearLayout.class);
    llEnglishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cbTraditionalChinese = Utils.findRequiredViewAsType(source, R.id.cb_traditionalChinese, "field 'cbTraditionalChinese'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_tranditionalChinese, "field 'llTranditionalChinese' and method 'onViewClicked'");
    target.llTranditionalChinese = Utils.castView(view, R.id.ll_tranditionalChinese, "field 'llTranditionalChinese'", LinearLayout.class);
    llTranditionalChineseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_done, "field 'tvDone' and method 'onViewClicked'");
    target.tvDone = Utils.castView(view, R.id.tv_done, "field 'tvDone'", TextView.class);
    tvDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LanguageSettingActivity target = this.target;
    // A second call to unbind fails here instead of silently clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.cbChinese = null;
    target.llChinese = null;
    target.cbEnglish = null;
    target.llEnglish = null;
    target.cbTraditionalChinese = null;
    target.llTranditionalChinese = null;
    target.tvDone = null;

    // Removing the listeners releases the anonymous classes that hold the activity, so the views
    // no longer keep it reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llChineseView.setOnClickListener(null);
    llChineseView = null;
    llEnglishView.setOnClickListener(null);
    llEnglishView = null;
    llTranditionalChineseView.setOnClickListener(null);
    llTranditionalChineseView = null;
    tvDoneView.setOnClickListener(null);
    tvDoneView = null;
  }
}
