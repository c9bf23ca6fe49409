/*
 * Connects CardListFragment's annotated fields and its click handler to views in the dialog
 * layout, and undoes this on unbind. The constructor looks up each required view by id, assigns it
 * to the fragment and routes back-icon clicks to onViewClicked. unbind clears the fields and the
 * listener and nulls the target, so a second unbind throws.
 */
package com.unionpay.hkapp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.unionpay.hk33finance.R;

public class CardListFragment_ViewBinding implements Unbinder {
    private CardListFragment target;

    private View ivBackView;

    public CardListFragment_ViewBinding(final CardListFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        // Kept here so unbind can still remove the listener after the fragment's own field has
        // been cleared.
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    }

    @Override
    public void unbind() {
        CardListFragment target = this.target;
        // A null target means unbind already ran; failing here stops the cleanup below from
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.listView = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
