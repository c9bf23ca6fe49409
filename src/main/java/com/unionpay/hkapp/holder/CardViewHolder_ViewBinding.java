/*
 * Assigns CardViewHolder's card-number view from the row layout and fails at construction if that
 * view is absent or not a TextView. unbind clears the field, and a second unbind throws.
 */
package com.unionpay.hkapp.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.unionpay.hk33finance.R;

public class CardViewHolder_ViewBinding implements Unbinder {
  private CardViewHolder target;

  public CardViewHolder_ViewBinding(CardViewHolder target, View source) {
    this.target = target;

    target.tvCardNo = Utils.findRequiredViewAsType(source, R.id.tv_cardNo, "field 'tvCardNo'", TextView.class);
  }

  @Override
  public void unbind() {
    CardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCardNo = null;
  }
}
