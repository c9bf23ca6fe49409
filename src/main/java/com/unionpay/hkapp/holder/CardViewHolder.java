/*
 * Styles a card-number row by choosing a background and text color from the card's id type and
 * from a type name looked up from its card type. A first pass on the id type sets a base look. A
 * long prefix chain on the type name may then replace it; the first matching prefix wins, and if
 * none matches the base look remains. Two families read a three-character code that follows an
 * eight-character prefix to choose among image resources.
 */
package com.unionpay.hkapp.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.unionpay.hk33finance.R;
import com.unionpay.hkapp.model.CardModel;
import com.unionpay.hkapp.utils.Logger;
import com.unionpay.hkapp.utils.StringHelper;

public class CardViewHolder extends BaseViewHolder {
    /**
     * The only view this holder styles. Each CardModel bind sets its text, background and text
     * color.
     */
    @BindView(R.id.tv_cardNo)
    TextView tvCardNo;


    public CardViewHolder(View itemView, Context context) {
        super(itemView, context);
    }

    @Override
    public void bindData(Object data) {
        if (data == null) {
            return;
        }
        // Non-CardModel data leaves the row unchanged.
        if (data instanceof CardModel) {
            CardModel cardModel = (CardModel) data;
            tvCardNo.setText(cardModel.getCardNum());
            String cardType;
            // A failed lookup falls back to an empty name, which matches no prefix below, so the
            // row keeps the look from the id type.
            try {
                cardType = StringHelper.getCardTypeName(cardModel.getCardType());
            } catch (Exception e) {
                e.printStackTrace();
                cardType = "";
            }
            // The value is logged after the fallback, so an empty value here means the lookup
            // threw or returned empty.
            Logger.debug("cardType==========" + cardType);
            // Base look: two exact id-type values select a black or a blue background with white
            // text. Any other value, including null (TextUtils.equals handles null), gets the
            // default background with dark text.
            if (TextUtils.equals("377684", cardModel.getIdType())) {
                tvCardNo.setBackground(context.getResources().getDrawable(R.drawable.card_itembg_black));
                tvCardNo.setTextColor(context.getResources().getColor(R.color.white_ffffff));
            } else if (TextUtils.equals("377688", cardModel.getIdType())) {
                tvCardNo.setBackground(context.getResources().getDrawable(R.drawable.card_itembg_blue));
                tvCardNo.setTextColor(context.getResources().getColor(R.color.white_ffffff));
            } else {
                tvCardNo.setBackground(context.getResources().getDrawable(R.drawable.card_itembg));
                tvCardNo.setTextColor(context.getResources().getColor(R.color.black_333333));
            }

            // Each branch below replaces both background and text color. Only the first matching
            // prefix applies, so a new prefix must not be placed after a broader one that would
            // also match it.
            if (cardType.startsWith("377684020")) {
                tvCardNo.setBackground(context.getResources().getDrawable(R.drawable.card_itembg_purple));
                tvCardNo.setTextColor(context.getResources().getColor(R.color.white_ffffff));
            } else if (cardType.startsWith("624488002") || cardType.startsWith("624488005") || cardType.startsWith("624488008") || cardType.startsWith("624488099") || cardType.startsWith("624488001") || cardType.startsWith("629148009")) {
                tvCardNo.setBackground(context.getResources().getDrawable(R.drawable.card_itembg_up_buddha));
                tvCardNo.setTextColor(context.getResources().getColor(R.color.white_ffffff));
            } else if (cardType.startsWith("624481102") || cardType.startsWith("629139100") || cardType.startsWith("629139101") || cardType.startsWith("629139103") || cardType.startsWith("629139105") || cardType.startsWith("629139244") || cardType.startsWith("629139102") || cardType.startsWith("629139107") || cardType.startsWith("629139108") || cardType.startsWith("629139109") || cardType.startsWith("629139211")) {
                tvCardNo.setBackground(context.getResources().getDrawable(R.drawable.card_item_up_common));
                tvCardNo.setTextColor(context.getResources().getColor(R.color.white_ffffff));
            } else if (cardType.startsWith("624488003") || cardType.startsWith("624488344")) {
                tvCardNo.setBackground(context.getResources().getDrawable(R.drawable.card_item_up_mid_autumn));
                tvCardNo.setTextColor(context.getResources().getColor(R.color.white_ffffff));
            } else if (cardType.startsWith("624481107")) {
                tvCardNo.setBackground(context.getResources().getDrawable(R.drawable.card_item_up_ect));
                tvCardNo.setTextColor(context.getResources().getColor(R.color.white_ffffff));
            } else if (cardType.startsWith("629148010")) {
                tvCardNo.setBackground(context.getResources().getDrawable(R.drawable.card_item_up_gold_fish));
                tvCardNo.setTextColor(context.getResources().getColor(R.color.white_ffffff));
            } else if (cardType.startsWith("539591010") || cardType.startsWith("539591014") || cardType.startsWith("539591016") || cardType.startsWith("539591017") || cardType.startsWith("539591018") || cardType.startsWith("5400212100") || cardType.startsWith("5400213100") || cardType.startsWith("5400214100") || cardType.startsWith("5400214300") || cardType.startsWith("539591015") || cardType.startsWith("5400212200")) {
                tvCardNo.setBackground(context.getResources().getDrawable(R.drawable.card_item_wsd_common));
                tvCardNo.setTextColor(context.getResources().getColor(R.color.white_ffffff));
            } else if (cardType.startsWith("539591011")) {
                tvCardNo.setBackground(context.getResources().getDrawable(R.drawable.card_item_wsd_easy));
                tvCardNo.setTextColor(context.getResources().getColor(R.color.white_ffffff));
            } else if (cardType.startsWith("539591001") || cardType.startsWith("539591002") || cardType.startsWith("539591003") || cardType.startsWith("539591005")) {
                tvCardNo.setBackground(context.getResources().getDrawable(R.drawable.card_item_wsd_beauty));
                tvCardNo.setTextColor(context.getResources().getColor(R.color.white_ffffff));
            } else if (cardType.startsWith("539591004") || cardType.startsWith("539591099")) {
                tvCardNo.setBackground(context.getResources().getDrawable(R.drawable.card_item_wsd_gold_enjoy_life));
                tvCardNo.setTextColor(context.getResources().getColor(R.color.white_ffffff));
            } else if (cardType.startsWith("539591012") || cardType.startsWith("539591006")) {
                tvCardNo.setBackground(context.getResources().getDrawable(R.drawable.card_item_wsd_diy));
                tvCardNo.setTextColor(context.getResources().getColor(R.color.black_333333));
            } else if (cardType.startsWith("5400212001") || cardType.startsWith("5400212002")) {
                tvCardNo.setBackground(context.getResources().getDrawable(R.drawable.card_item_wsd_gold_gift));
                tvCardNo.setTextColor(context.getResources().getColor(R.color.white_ffffff));
            } else if (cardType.startsWith("629148006") || cardType.startsWith("62925100010")) {
                tvCardNo.setBackground(context.getResources().getDrawable(R.drawable.card_item_up_hc_blue));
                tvCardNo.setTextColor(context.getResources().getColor(R.color.white_ffffff));
            } else if (cardType.startsWith("62925100030")) {
                tvCardNo.setBackground(context.getResources().getDrawable(R.drawable.card_item_up_hc_red));
                tvCardNo.setTextColor(context.getResources().getColor(R.color.white_ffffff));
            } else if (cardType.startsWith("629148007") || cardType.startsWith("62925100050")) {
                tvCardNo.setBackground(context.getResources().getDrawable(R.drawable.card_item_up_hc_yellow));
                tvCardNo.setTextColor(context.getResources().getColor(R.color.white_ffffff));
            } else if (cardType.startsWith("629148008") || cardType.startsWith("62925100070")) {
                tvCardNo.setBackground(context.getResources().getDrawable(R.drawable.card_item_up_hc_purple));
                tvCardNo.setTextColor(context.getResources().getColor(R.color.white_ffffff));
            } else if (cardType.startsWith("629148005") || cardType.startsWith("62925100090")) {
                tvCardNo.setBackground(context.getResources().getDrawable(R.drawable.card_item_up_hc_black));
                tvCardNo.setTextColor(context.getResources().getColor(R.color.white_ffffff));
            } else if (cardType.startsWith("5400214200")) {
                tvCardNo.setBackground(context.getResources().getDrawable(R.drawable.card_item_wsd_univa));
                tvCardNo.setTextColor(context.getResources().getColor(R.color.white_ffffff));
            } else if (cardType.startsWith("539591041")) {
                tvCardNo.setBackground(context.getResources().getDrawable(R.drawable.card_item_wsd_landfx));
                tvCardNo.setTextColor(context.getResources().getColor(R.color.white_ffffff));
            } else if (cardType.startsWith("62925101010")) {
                tvCardNo.setBackground(context.getResources().getDrawable(R.drawable.card_item_up_ts));
                tvCardNo.setTextColor(context.getResources().getColor(R.color.white_ffffff));
            } else if (cardType.startsWith("629139110")) {
                tvCardNo.setBackground(context.getResources().getDrawable(R.drawable.card_item_up_enagic));
                tvCardNo.setTextColor(context.getResources().getColor(R.color.white_ffffff));
            } else if (cardType.startsWith("624481108")) {
                tvCardNo.setBackground(context.getResources().getDrawable(R.drawable.card_item_up_nht));
                tvCardNo.setTextColor(context.getResources().getColor(R.color.white_ffffff));
            } else if (cardType.startsWith("629139118")) {
                tvCardNo.setBackground(context.getResources().getDrawable(R.drawable.card_item_up_canai));
                tvCardNo.setTextColor(context.getResources().getColor(R.color.white_ffffff));
            } else if (cardType.startsWith("629148001") || cardType.startsWith("629139111")) {
                tvCardNo.setBackground(context.getResources().getDrawable(R.drawable.card_item_up_diy));
                tvCardNo.setTextColor(context.getResources().getColor(R.color.black_333333));
            } else if (cardType.startsWith("539591007")) {
                tvCardNo.setBackground(context.getResources().getDrawable(R.drawable.card_item_wsd_pink_enjoy_life));
                tvCardNo.setTextColor(context.getResources().getColor(R.color.white_ffffff));
            } else if (cardType.startsWith("62925103") && cardType.length() >= 11) {
                tvCardNo.setTextColor(context.getResources().getColor(R.color.white_ffffff));
                int backgroundRes = -1;
                // Reads the three characters right after the eight-character prefix: "62925103020"
                // gives "020", which selects the second listed image. Any code other than these
                // five leaves backgroundRes at -1.
                switch (cardType.substring(8, 11)) {
                    case "010":
                        backgroundRes = R.mipmap.card_item_k11_1000;
                        break;
                    case "020":
                        backgroundRes = R.mipmap.card_item_k11_2000;
                        break;
                    case "030":
                        backgroundRes = R.mipmap.card_item_k11_500;
                        break;
                    case "040":
                        backgroundRes = R.mipmap.card_item_k11_200;
                        break;
                    case "050":
                        backgroundRes = R.mipmap.card_item_k11;
                        break;
                    default:
                        break;
                }
                // -1 is the no-match marker; the background changes only when a listed code set a
                // resource.
                if (backgroundRes != -1) {
                    tvCardNo.setBackgroundResource(backgroundRes);
                }
            } else if (cardType.startsWith("62925102") && cardType.length() >= 11) {
                int backgroundRes = -1;
                // Dark text is this family's default, and only "001" switches it to white.
                // "62925102001" gives the first listed image with white text, while "62925102003"
                // gives the second with dark text.
                int textColor = context.getResources().getColor(R.color.black_333333);
                switch (cardType.substring(8, 11)) {
                    case "001":
                        backgroundRes = R.mipmap.ucard_item_lm_b_5000;
                        textColor = context.getResources().getColor(R.color.white_ffffff);
                        break;
                    case "003":
                        backgroundRes = R.mipmap.ucard_item_lm_s_1000;
                        break;
                    case "005":
                        backgroundRes = R.mipmap.ucard_item_lm_toys;
                        break;
                    default:
                        break;
                }
                // Background and color are applied together only for a listed code; an unknown
                // code leaves both from the id-type pass.
                if (backgroundRes != -1) {
                    tvCardNo.setBackgroundResource(backgroundRes);
                    tvCardNo.setTextColor(textColor);
                }
            }
        }
    }


}
