/*
 * Binds views of a layout into fields of a CardDetailActivity and attaches debounced click
 * listeners to nine views, all forwarding to its onViewClicked. Five of those clickable views are
 * also stored in activity fields; the other four are not assigned to any activity field and are
 * held only by this binding. unbind reverses both steps and throws if called a second time.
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

public class CardDetailActivity_ViewBinding implements Unbinder {
    /**
     * Nulled at the start of unbind; that null is what makes a repeated unbind throw.
     */
    private CardDetailActivity target;

    /**
     * One saved reference per clickable view, used by unbind to detach the listeners; for
     * viewTransaction, viewCardTransfer, viewChangePin and viewRemove these are the only
     * references this binding keeps to those views.
     */
    private View viewReportLoss;
    private View viewBack;
    private View viewCardDetail;
    private View viewQrCode;
    private View viewAuthTransaction;
    private View viewTransaction;
    private View viewCardTransfer;
    private View viewChangePin;
    private View viewRemove;

    /**
     * Each findRequiredView call throws if its id is absent under source, with the quoted text
     * naming what was being bound, so a layout that drops any of these ids fails here at
     * construction.
     */
    public CardDetailActivity_ViewBinding(final CardDetailActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tv_cardName, "field 'tvCardName'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        target.tvCardNo = Utils.findRequiredViewAsType(source, R.id.tv_cardNo, "field 'tvCardNo'", TextView.class);
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
        target.tvHKD = Utils.findRequiredViewAsType(source, R.id.tv_HKD, "field 'tvHKD'", TextView.class);
        target.tvUSD = Utils.findRequiredViewAsType(source, R.id.tv_USD, "field 'tvUSD'", TextView.class);
        // castView requires the view at tv_report_loss to be a TextView, since tvReportLoss is
        // declared with that type.
        view = Utils.findRequiredView(source, R.id.tv_report_loss, "field 'tvReportLoss' and method 'onViewClicked'");
        target.tvReportLoss = Utils.castView(view, R.id.tv_report_loss, "field 'tvReportLoss'", TextView.class);
        viewReportLoss = view;
        // The debouncing listener ignores rapid repeat clicks, so one tap fires onViewClicked
        // once; the clicked view is passed through so the single handler can tell the nine sources
        // apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvDateOne = Utils.findRequiredViewAsType(source, R.id.tv_date_one, "field 'tvDateOne'", TextView.class);
        target.tvDateTwo = Utils.findRequiredViewAsType(source, R.id.tv_date_two, "field 'tvDateTwo'", TextView.class);
        target.tvSafeCode = Utils.findRequiredViewAsType(source, R.id.tv_safe_code, "field 'tvSafeCode'", TextView.class);
        target.llValidDate = Utils.findRequiredViewAsType(source, R.id.ll_valid_date, "field 'llValidDate'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_card_detail, "field 'llCardDetail' and method 'onViewClicked'");
        target.llCardDetail = Utils.castView(view, R.id.ll_card_detail, "field 'llCardDetail'", LinearLayout.class);
        viewCardDetail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvViewProfile = Utils.findRequiredViewAsType(source, R.id.tv_view_profile, "field 'tvViewProfile'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_qrCode, "field 'llQrCode' and method 'onViewClicked'");
        // The view at ll_qrCode is cast to TextView, so the layout must have a TextView or
        // subclass at this id or binding throws.
        target.llQrCode = Utils.castView(view, R.id.ll_qrCode, "field 'llQrCode'", TextView.class);
        viewQrCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvDateDesc = Utils.findRequiredViewAsType(source, R.id.tv_date_desc, "field 'tvDateDesc'", TextView.class);
        target.tvDateDescTwo = Utils.findRequiredViewAsType(source, R.id.tv_date_desc_two, "field 'tvDateDescTwo'", TextView.class);
        target.tvCvv = Utils.findRequiredViewAsType(source, R.id.tv_cvv, "field 'tvCvv'", TextView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.llStatus = Utils.findRequiredViewAsType(source, R.id.ll_status, "field 'llStatus'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_auth_transaction, "field 'llAuthTransaction' and method 'onViewClicked'");
        // No cast here: the found view is stored as is, so any view type at ll_auth_transaction is
        // accepted.
        target.llAuthTransaction = view;
        viewAuthTransaction = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llOne = Utils.findRequiredViewAsType(source, R.id.ll_one, "field 'llOne'", LinearLayout.class);
        target.llTwo = Utils.findRequiredViewAsType(source, R.id.ll_two, "field 'llTwo'", LinearLayout.class);
        target.tvPrepaid = Utils.findRequiredViewAsType(source, R.id.tv_prepaid, "field 'tvPrepaid'", TextView.class);
        // From here on the views are bound for clicks only; the description names just the method
        // because no activity field receives these views.
        view = Utils.findRequiredView(source, R.id.ll_transaction, "method 'onViewClicked'");
        viewTransaction = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_card_transfer, "method 'onViewClicked'");
        viewCardTransfer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_changepin, "method 'onViewClicked'");
        viewChangePin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_remove, "method 'onViewClicked'");
        viewRemove = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target into a local and nulling the field before any clearing means a second
        // call finds null and throws rather than clearing twice.
        CardDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's hold on the layout's views; afterward those
        // fields read null.
        target.tvTitle = null;
        target.tvCardName = null;
        target.tvStatus = null;
        target.tvCardNo = null;
        target.tvBalance = null;
        target.tvHKD = null;
        target.tvUSD = null;
        target.tvReportLoss = null;
        target.ivBack = null;
        target.tvDateOne = null;
        target.tvDateTwo = null;
        target.tvSafeCode = null;
        target.llValidDate = null;
        target.llCardDetail = null;
        target.tvViewProfile = null;
        target.llQrCode = null;
        target.tvDateDesc = null;
        target.tvDateDescTwo = null;
        target.tvCvv = null;
        target.ivIcon = null;
        target.llStatus = null;
        target.llAuthTransaction = null;
        target.llOne = null;
        target.llTwo = null;
        target.tvPrepaid = null;

        // Listeners are removed through the saved references, which also cover the four views with
        // no activity field; each anonymous listener captures the activity, so removing it stops
        // the views from keeping the activity reachable.
        viewReportLoss.setOnClickListener(null);
        viewReportLoss = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewCardDetail.setOnClickListener(null);
        viewCardDetail = null;
        viewQrCode.setOnClickListener(null);
        viewQrCode = null;
        viewAuthTransaction.setOnClickListener(null);
        viewAuthTransaction = null;
        viewTransaction.setOnClickListener(null);
        viewTransaction = null;
        viewCardTransfer.setOnClickListener(null);
        viewCardTransfer = null;
        viewChangePin.setOnClickListener(null);
        viewChangePin = null;
        viewRemove.setOnClickListener(null);
        viewRemove = null;
    }
}
