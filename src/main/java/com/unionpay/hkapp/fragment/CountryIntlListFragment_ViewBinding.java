/*
 * Connects CountryIntlListFragment's back icon and list view fields to the dialog layout and
 * routes back-icon clicks to onViewClicked. The constructor fails if a required view is missing.
 * unbind nulls the fields, detaches the listener and clears the target, so calling it twice throws
 * IllegalStateException.
 */
package com.unionpay.hkapp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.unionpay.hk33finance.R;

public class CountryIntlListFragment_ViewBinding implements Unbinder {
    private CountryIntlListFragment target;

    private View ivBackView;

    public CountryIntlListFragment_ViewBinding(final CountryIntlListFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        // Kept so the click listener can be detached in unbind after the fragment's field is set
        // to null.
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
        CountryIntlListFragment target = this.target;
        // A cleared target marks a finished unbind, and this check stops the listener cleanup from
        // repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.listView = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
