/*
 * Binds a CardModel into a list row, showing the card name with the last four characters of its
 * number and a checkbox that mirrors the model's checked state.
 */
package com.unionpay.hkapp.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;

import com.unionpay.hk33finance.R;
import com.unionpay.hkapp.model.CardModel;

public class BankCardViewHolder extends BaseViewHolder {
    @BindView(R.id.tv_cardInfo)
    TextView tvCardInfo;
    @BindView(R.id.checkbox)
    AppCompatCheckBox checkbox;

    /**
     * Last four characters of the number from the most recent bind, reassigned each time a card
     * with both name and number is bound.
     */
    private String cardSuffix;

    public BankCardViewHolder(View itemView, Context context) {
        super(itemView, context);
    }

    @Override
    public void bindData(Object data) {
        if (data == null) {
            return;
        }
        // Data of any other type is ignored, and the row keeps what it showed before.
        if (data instanceof CardModel) {
            CardModel cardModel = (CardModel) data;
            // The label shows name and number only when both are present. Otherwise it is cleared,
            // so a recycled holder does not keep its previous label.
            if (!TextUtils.isEmpty(cardModel.getCardName()) && !TextUtils.isEmpty(cardModel.getCardNum())) {
                String cardNum = cardModel.getCardNum();
                // A number of four or more characters keeps only its last four: "6212345678901234"
                // gives "1234" and the label "Name(1234)". Shorter numbers are shown whole.
                if (cardNum.length() >= 4) {
                    cardSuffix = cardModel.getCardNum().substring(cardNum.length() - 4);
                } else {
                    cardSuffix = cardNum;
                }
                tvCardInfo.setText(TextUtils.isEmpty(cardModel.getCardName()) ? "" : cardModel.getCardName() + "(" + cardSuffix + ")");
            } else {
                tvCardInfo.setText("");
            }
            // The checkbox is set in both branches, so a recycled row never keeps the previous
            // card's check state.
            if (cardModel.isChecked()) {
                checkbox.setChecked(true);
            } else {
                checkbox.setChecked(false);
            }
        }
    }


}
