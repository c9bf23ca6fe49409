/*
 * Base for view holders. The constructor stores the Context and binds annotated view fields to the
 * given view, and subclasses then fill those views in bindData.
 */
package com.unionpay.hkapp.holder;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseViewHolder {

    protected Context context;

    public BaseViewHolder(View view, Context context) {
        this.context = context;
        ButterKnife.bind(this, view);
    }

    public abstract void bindData(Object obj);
}
