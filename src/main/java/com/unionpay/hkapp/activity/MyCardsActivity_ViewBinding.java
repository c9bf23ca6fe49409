/*
 * Connects a MyCardsActivity to its layout: each required view is found by id, cast to its widget
 * type and stored in the activity's fields. The back button and the three card-service entries get
 * debounced listeners that forward clicks to onViewClicked. Those four views are also kept here so
 * unbind can detach their listeners. unbind clears the activity's fields and throws if it is
 * called a second time.
 */
package com.unionpay.hkapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.unionpay.hk33finance.R;

public class MyCardsActivity_ViewBinding implements Unbinder {
  private MyCardsActivity target;

  private View ivBackView;

  private View llMyCardsView;

  private View llCardActivationView;

  private View llReportCardsLostView;

  public MyCardsActivity_ViewBinding(MyCardsActivity target, View source) {
    this.target = target;

    View view;
    // viewStatus is stored as a plain View with no cast, because the activity only changes its
    // layout height.
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // All four listeners call onViewClicked, which picks the action by the clicked view's id. Each
    // id in that method's @OnClick list therefore needs a listener here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_myCards, "field 'llMyCards' and method 'onViewClicked'");
    target.llMyCards = Utils.castView(view, R.id.ll_myCards, "field 'llMyCards'", LinearLayout.class);
    llMyCardsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cardActivation, "field 'llCardActivation' and method 'onViewClicked'");
    target.llCardActivation = Utils.castView(view, R.id.ll_cardActivation, "field 'llCardActivation'", LinearLayout.class);
    llCardActivationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_reportCardsLost, "field 'llReportCardsLost' and method 'onViewClicked'");
    target.llReportCardsLost = Utils.castView(view, R.id.ll_reportCardsLost, "field 'llReportCardsLost'", LinearLayout.class);
    llReportCardsLostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The header, list and refresh layout get no listener here. The activity attaches its own
    // item, refresh and load-more listeners in initViews.
    target.classics = Utils.findRequiredViewAsType(source, R.id.classics, "field 'classics'", ClassicsHeader.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyCardsActivity target = this.target;
    // Nulling target is what marks the binding as cleared, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.llMyCards = null;
    target.llCardActivation = null;
    target.llReportCardsLost = null;
    target.classics = null;
    target.listView = null;
    target.refreshLayout = null;

    // The listeners reach the activity through the captured constructor argument, so they have to
    // be removed explicitly.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llMyCardsView.setOnClickListener(null);
    llMyCardsView = null;
    llCardActivationView.setOnClickListener(null);
    llCardActivationView = null;
    llReportCardsLostView.setOnClickListener(null);
    llReportCardsLostView = null;
  }
}
