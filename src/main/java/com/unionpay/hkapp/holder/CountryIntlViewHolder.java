/*
 * Shows one country and its international dialling code in a list row. The superclass constructor
 * binds the two TextViews, then bindData copies the model's country and intl strings into them.
 */
package com.unionpay.hkapp.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.unionpay.hk33finance.R;
import com.unionpay.hkapp.model.CountryIntlModel;

public class CountryIntlViewHolder extends BaseViewHolder {

    /**
     * Filled from R.id.tv_country during the superclass constructor, before bindData can run.
     */
    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.tv_intlTel)
    TextView tvIntlTel;

    public CountryIntlViewHolder(View view, Context context) {
        super(view, context);
    }


    /**
     * Accepts any object. Null or a non-CountryIntlModel returns before touching the views, so the
     * row keeps whatever it showed before.
     */
    @Override
    public void bindData(Object object) {
        if (object == null){
            return;
        }
        CountryIntlModel intlModel = null;
        if(object instanceof CountryIntlModel){
            intlModel = (CountryIntlModel) object;
        }
        if(intlModel == null){
            return;
        }
        // A null or empty value clears the text, so a recycled row shows nothing of its last entry.
        if(!TextUtils.isEmpty(intlModel.getCountry())){
            tvCountry.setText(intlModel.getCountry());
        }else{
            tvCountry.setText("");
        }

        if(!TextUtils.isEmpty(intlModel.getIntl())){
            tvIntlTel.setText(intlModel.getIntl());
        }else{
            tvIntlTel.setText("");
        }
    }
}
