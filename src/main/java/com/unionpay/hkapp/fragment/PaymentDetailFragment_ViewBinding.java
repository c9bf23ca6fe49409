/*
 * Binds PaymentDetailFragment's six view fields and routes clicks on the card label, the next
 * button and the back icon to onViewClicked. The constructor requires every view to exist in the
 * layout and keeps the three clickable views in its own fields so unbind can detach their
 * listeners. unbind clears the fields and listeners and nulls the target, so a second call throws
 * IllegalStateException.
 */
package com.unionpay.hkapp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.unionpay.hk33finance.R;

public class PaymentDetailFragment_ViewBinding implements Unbinder {
    private PaymentDetailFragment target;

    private View cardNoView;

    private View nextView;

    private View ivBackView;

    public PaymentDetailFragment_ViewBinding(final PaymentDetailFragment target, View source) {
        this.target = target;

        View view;
        // These four display-only views get a field but no click listener.
        target.tvCurrency = Utils.findRequiredViewAsType(source, R.id.tv_currency, "field 'tvCurrency'", TextView.class);
        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
        target.tvMerchatName = Utils.findRequiredViewAsType(source, R.id.tv_merchat_name, "field 'tvMerchatName'", TextView.class);
        target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
        // The card label is both a field and a click source, so the view is cast once and also
        // kept for unbind.
        view = Utils.findRequiredView(source, R.id.tv_cardNo, "field 'tvCardNo' and method 'onViewClicked'");
        target.tvCardNo = Utils.castView(view, R.id.tv_cardNo, "field 'tvCardNo'", TextView.class);
        cardNoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
        target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The back icon has a click handler but no fragment field, so only this binding holds a
        // reference to the view.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PaymentDetailFragment target = this.target;
        // A null target means unbind already ran; failing here keeps the listener cleanup below
        // from running twice on views already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCurrency = null;
        target.tvAmount = null;
        target.tvMerchatName = null;
        target.ivNext = null;
        target.tvCardNo = null;
        target.tvNext = null;

        // Listeners are detached through the views kept in this binding, because the fragment's
        // fields are already null and the back icon never had a field.
        cardNoView.setOnClickListener(null);
        cardNoView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
