/*
 * Wires the two TextView fields of a CountryIntlViewHolder to views found by id under the given
 * root, and nulls them again in unbind. ButterKnife.bind in BaseViewHolder reaches this class
 * through its name.
 */
package com.unionpay.hkapp.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.unionpay.hk33finance.R;

public class CountryIntlViewHolder_ViewBinding implements Unbinder {
  private CountryIntlViewHolder target;

  public CountryIntlViewHolder_ViewBinding(CountryIntlViewHolder target, View source) {
    this.target = target;

    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
    target.tvIntlTel = Utils.findRequiredViewAsType(source, R.id.tv_intlTel, "field 'tvIntlTel'", TextView.class);
  }

  @Override
  public void unbind() {
    CountryIntlViewHolder target = this.target;
    // A second unbind call throws here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCountry = null;
    target.tvIntlTel = null;
  }
}
