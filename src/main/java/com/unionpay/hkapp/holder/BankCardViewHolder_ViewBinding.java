/*
 * Connects BankCardViewHolder's two view fields to the row layout and releases them on unbind. The
 * constructor looks up each view by id and fails if it is missing or of another type, so the
 * layout must contain both.
 */
package com.unionpay.hkapp.holder;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.unionpay.hk33finance.R;

public class BankCardViewHolder_ViewBinding implements Unbinder {
  private BankCardViewHolder target;

  public BankCardViewHolder_ViewBinding(BankCardViewHolder target, View source) {
    this.target = target;

    target.tvCardInfo = Utils.findRequiredViewAsType(source, R.id.tv_cardInfo, "field 'tvCardInfo'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", AppCompatCheckBox.class);
  }

  @Override
  public void unbind() {
    BankCardViewHolder target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCardInfo = null;
    target.checkbox = null;
  }
}
