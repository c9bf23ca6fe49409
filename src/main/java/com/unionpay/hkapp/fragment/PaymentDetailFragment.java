/*
 * Shows a bottom-sheet payment summary with the currency, amount, shop and card to pay with, then
 * collects a PIN for the host activity. onCreate reads every input from the arguments.
 * onCreateDialog binds the views and runs bindViewData, which picks the starting card and creates
 * the card-list and PIN dialogs, then installs the PIN listener. Tapping the card label opens
 * CardListFragment with this fragment as target, and the new card returns through
 * onActivityResult. Tapping next shows the PIN dialog; submitting it closes this dialog and calls
 * submitPayment or fetchQrCode, depending on the activity type.
 */
package com.unionpay.hkapp.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.unionpay.hk33finance.R;
import com.unionpay.hkapp.activity.CaptureActivity;
import com.unionpay.hkapp.activity.ScanQrDetailActivity;
import com.unionpay.hkapp.model.CardModel;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class PaymentDetailFragment extends DialogFragment {

    @BindView(R.id.tv_currency)
    TextView tvCurrency;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_merchat_name)
    TextView tvMerchatName;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.tv_cardNo)
    TextView tvCardNo;
    @BindView(R.id.tv_next)
    TextView tvNext;

    /**
     * The checked flags on these cards decide the starting card, and bindViewData sets a flag when
     * none is checked.
     */
    private List<CardModel> cardList;
    private String currency, amount, shopName, cardSuffix;
    Unbinder unbinder;
    private CardModel selectedCard;
    private CardListFragment cardListFragment;
    private PinInputDialogFragment passwordFragment;
    /**
     * Id of the card to preselect when no card is checked. A value of 0 means no id, which is also
     * what Bundle.getInt returns for a missing key.
     */
    private int defaultCardId;

    /**
     * 确认按钮事件
     */
    private void setupPasswordListener() {
        // Uses the PinInputDialogFragment created in bindViewData, so this method must run after
        // it.
        passwordFragment.setPinInputListener(new PinInputDialogFragment.OnPinInputListener() {
            @Override
            public void onPinSubmitted(String password) {
                // Neither dismiss() nor the payment call runs without a chosen card and a password.
                if (selectedCard == null || password == null) {
                    return;
                }

                dismiss();

                // The card id is sent as a string, so id 42 becomes "42". If the activity is
                // neither type, only the dismiss happens.
                if (getActivity() != null && getActivity() instanceof ScanQrDetailActivity) {
                    ((ScanQrDetailActivity)getActivity()).submitPayment(password, "" + selectedCard.getCardInfoId());
                } else if (getActivity() != null && getActivity() instanceof CaptureActivity) {
                    ((CaptureActivity)getActivity()).fetchQrCode(password, "" + selectedCard.getCardInfoId());
                }
            }
        });
    }

    /**
     * 绑定数据
     */
    private void bindViewData() {
        // New child dialogs are created each time the dialog is built and reused for every later
        // tap on the card label or the next button.
        cardListFragment = new CardListFragment();
        passwordFragment = new PinInputDialogFragment();

        // An empty currency leaves the layout's own text in place, while amount and shop fall back
        // to an empty string.
        if (!TextUtils.isEmpty(currency)) {
            tvCurrency.setText(currency);
        }
        tvAmount.setText(TextUtils.isEmpty(amount) ? "" : amount);

        tvMerchatName.setText(TextUtils.isEmpty(shopName) ? "" : shopName);

        if (cardList != null && cardList.size() > 0) {
            // If several cards are flagged, the last checked one wins.
            for (int i = 0; i < cardList.size(); i++) {
                if (cardList.get(i).isChecked()) {
                    selectedCard = cardList.get(i);
                }
            }
            if (selectedCard == null) {
                /**
                 * 如果上次选定的卡号为null，默认选中第一张
                 */
                if (defaultCardId == 0) {
                    selectedCard = cardList.get(0);
                    selectedCard.setChecked(true);
                } else {
                    // Compares the Integer id by int value; if several cards share the id, the
                    // last match wins and all of them end up checked.
                    for (CardModel cm: cardList) {
                        /**
                         * 本地更新之前要刷新的卡的状态选中
                         */
                        if (cm.getCardInfoId().intValue() == defaultCardId) {
                            selectedCard = cm;
                            cm.setChecked(true);
                        }
                    }
                }
            }
            // Reached when defaultCardId matched no card. The loop takes the first card and breaks
            // at once, the same result as cardList.get(0).
            if (selectedCard == null) {
                Iterator iter = cardList.iterator();
                while (iter.hasNext()) {
                    selectedCard = (CardModel) iter.next();
                    selectedCard.setChecked(true);
                    break;
                }
            }
            // The label shows the name and the last four digits; for example, "Card A" with number
            // "6222001234567890" becomes "Card A(7890)". A number shorter than four characters is
            // shown whole, and the label stays unchanged if the name or number is empty.
            if (selectedCard != null && !TextUtils.isEmpty(selectedCard.getCardName()) && !TextUtils.isEmpty(selectedCard.getCardNum())) {
                String cardNo = selectedCard.getCardNum();
                if (cardNo.length() >= 4) {
                    cardSuffix = selectedCard.getCardNum().substring(cardNo.length() - 4);
                } else {
                    cardSuffix = cardNo;
                }
                tvCardNo.setText(TextUtils.isEmpty(selectedCard.getCardName()) ? "" : selectedCard.getCardName() + "(" + cardSuffix + ")");
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = View.inflate(getActivity(), R.layout.fragment_paymentdetail, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Three fifths of the display height; for example, 3 * 1920 / 5 = 1152 px.
        params.height = 3 * getActivity().getWindowManager().getDefaultDisplay().getHeight() / 5;
        window.setAttributes(params);

        /**
         * 绑定布局
         */
        unbinder = ButterKnife.bind(this, contentView);
        /**
         * 绑定数据
         */
        bindViewData();
        /**
         * 确认按钮事件
         */
        setupPasswordListener();

        return dialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the result CardListFragment sends with these codes and a "cardInfo" extra.
        // The card and the label are updated with the same suffix rule as bindViewData.
        if (requestCode == 153 && resultCode == 136) {
            selectedCard = (CardModel) data.getSerializableExtra("cardInfo");
            if (selectedCard == null) {
                return;
            }
            if (!TextUtils.isEmpty(selectedCard.getCardName()) && !TextUtils.isEmpty(selectedCard.getCardNum())) {
                String cardNo = selectedCard.getCardNum();
                if (cardNo.length() >= 4) {
                    cardSuffix = selectedCard.getCardNum().substring(cardNo.length() - 4);
                } else {
                    cardSuffix = cardNo;
                }
                tvCardNo.setText(TextUtils.isEmpty(selectedCard.getCardName()) ? "" : selectedCard.getCardName() + "(" + cardSuffix + ")");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments must not be null. Missing keys give a null list and null strings, 0 for
        // "defaultCard" and false for "enableUpdate".
        cardList = (List<CardModel>) bundle.getSerializable("cardList");
        currency = bundle.getString("currency");
        amount = bundle.getString("amount");
        shopName = bundle.getString("shop");
        defaultCardId = bundle.getInt("defaultCard");
        enableUpdate = bundle.getBoolean("enableUpdate");
    }

    /**
     * When false, taps on the card label are ignored, so the starting card cannot be changed.
     */
    private boolean enableUpdate;

    @OnClick({R.id.iv_back, R.id.tv_cardNo, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // When the host is a CaptureActivity, its card info is refreshed before this
                // dialog closes.
                if (getActivity() != null && getActivity() instanceof CaptureActivity) {
                    ((CaptureActivity)getActivity()).refreshCardInfo();
                }
                dismiss();
                break;
            case R.id.tv_cardNo:

                if (!enableUpdate) {
                    return;
                }

                // When isAdded() is true, no second card list is shown.
                if (cardListFragment != null && cardListFragment.isAdded()) {
                    return;
                }
                //设置传递参数
                Bundle bundle = new Bundle();
                // The cast needs the List implementation to be Serializable. setTargetFragment
                // with 153 lets CardListFragment's result reach onActivityResult here.
                bundle.putSerializable("cardList", (Serializable) cardList);
                cardListFragment.setArguments(bundle);
                cardListFragment.setTargetFragment(this, 153);
                // Shown through the activity's fragment manager, while the PIN dialog below uses
                // this fragment's parent manager.
                cardListFragment.show(getActivity().getSupportFragmentManager(), "PaymentDetailFragment");
                break;
            case R.id.tv_next:
                // Null only if bindViewData has not run yet.
                if (passwordFragment == null) {
                    return;
                }
                // When isShown() is true, dismiss() runs before show is called again with the same tag.
                if (passwordFragment.isShown()) {
                    passwordFragment.dismiss();
                }
                passwordFragment.show(getParentFragmentManager(), "PaymentDetailFragment");
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views and click listeners; a second unbind would throw.
        unbinder.unbind();
    }
}
