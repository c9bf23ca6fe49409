/*
 * initActivity takes the scanned url from the intent, and initNetwork sends it to
 * presenter.requestPaymentDetails. The detail reply fills the merchant name, currency, amount and
 * card list, and stores txnId, txnType, emv62, fee and iin. These fields are the state that the
 * next button and submitPayment read later, so neither does anything useful before that reply is
 * handled. initData must also have run, since it creates the fragment that the next button shows.
 * The payment reply either opens QrPayResultActivity and finishes this screen, or keeps it open
 * with a dialog.
 */
package com.unionpay.hkapp.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.unionpay.hk33finance.R;
import com.unionpay.hkapp.fragment.PaymentDetailFragment;
import com.unionpay.hkapp.model.CardModel;
import com.unionpay.hkapp.utils.JsonUtils;
import com.unionpay.hkapp.utils.ToastUtils;
import com.unionpay.hkapp.widget.AmountInputFilter;

import di.ActivityComponent;
import ui.ApiView;
import entity.JsonResponse;
import mvp.presenter.MvpPresenter;
import mvp.presenter.QrPaymentPresenter;
import net.ApiResponse;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Screen shown after a QR scan. It loads payment details for the scanned url, shows or asks for
 * the amount, and submits through QrPaymentPresenter. Both replies arrive in onSuccess, told
 * apart by request code.
 */
public class ScanQrDetailActivity extends BaseMvpActivity implements ApiView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_currency)
    TextView tvCurrency;
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_merchat_name)
    TextView tvMerchatName;
    /**
     * Taken from JsonUtils in initData and used only to turn the card list back into CardModel
     * objects.
     */
    private Gson gson;
    private String merchantName;
    /**
     * The amount fixed by the QR data; when it parses as positive, it locks the amount field.
     */
    private String money;
    private String iin;
    private String txnId;
    private String emv62;
    private String txnType;
    private String fee;
    private String url;
    /**
     * Null until a successful detail reply carries a cardInfo list; the next button does nothing
     * while it is null or empty.
     */
    private List<CardModel> cardList;
    /**
     * Package-visible so the injector can set it in setPresenter; it is null before that call.
     */
    QrPaymentPresenter presenter;
    /**
     * One instance created in initData and reused for every tap; the isAdded check keeps it from
     * being shown twice.
     */
    private PaymentDetailFragment paymentDetailFragment;
    private int defaultCardId;

    @Override
    protected void initActivity() {
        super.initActivity();
        isImmersive = false;
        useStatusBarColor = true;
        // A missing url extra leaves url null; initNetwork and submitPayment send an empty string
        // in its place.
        url = getIntent().getStringExtra("url");

    }

    @Override
    protected void setPresenter(ActivityComponent activityComponent) {
        // Injection fills presenter, which getPresenter then hands to the base class.
        activityComponent.inject(this);
    }

    @OnClick({R.id.iv_back, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_next:
                // With no cards the tap is ignored without a message, for example before the
                // detail reply arrives or when it had no cardInfo.
                if (null == cardList || cardList.size() == 0) {
                    return;
                }

                if (null != paymentDetailFragment && paymentDetailFragment.isAdded()) {
                    return;
                }

                // Because of trim, an amount made only of spaces counts as empty.
                if (TextUtils.isEmpty(etAmount.getText().toString().trim())) {
                    ToastUtils.show(activity, getResources().getString(R.string.please_enter_payment_amount));
                    return;
                }

                Bundle bundle = new Bundle();
                // Gson builds an ArrayList for the card list, and ArrayList is Serializable, so
                // this cast holds.
                bundle.putSerializable("cardList", (Serializable) cardList);
                bundle.putString("currency", tvCurrency.getText().toString().trim());
                bundle.putString("amount", etAmount.getText().toString().trim());
                bundle.putString("shop", merchantName);
                bundle.putBoolean("enableUpdate", true);
                // defaultCardId (a cardInfoId) stays 0 when the detail reply had no numeric defaultCard.
                bundle.putInt("defaultCard", defaultCardId);
                paymentDetailFragment.setArguments(bundle);
                paymentDetailFragment.show(getSupportFragmentManager(), "ScanQrDetailActivity");

                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();

        gson = JsonUtils.gson;

        InputFilter[] filters = {new AmountInputFilter()};
        // setFilters replaces any filters declared in the layout, such as a maxLength, with this
        // single filter.
        etAmount.setFilters(filters);

        paymentDetailFragment = new PaymentDetailFragment();
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.white_ffffff);
    }

    @Override
    public Drawable getStatusBarDrawable() {
        return null;
    }

    @Override
    protected MvpPresenter getPresenter() {
        return presenter;
    }

    /**
     * 提交支付
     */
    public void submitPayment(String token, String password) {
        // Each null or empty argument becomes an empty string, so the presenter never receives
        // null; for example, a missing fee is sent as "". The amount is read from the field at
        // call time, so it is whatever the field shows at that moment.
        presenter.payQrCode(
                TextUtils.isEmpty(token) ? "" : token,
                TextUtils.isEmpty(password) ? "" : password,
                TextUtils.isEmpty(txnId) ? "" : txnId,
                TextUtils.isEmpty(txnType) ? "" : txnType,
                TextUtils.isEmpty(emv62) ? "" : emv62,
                TextUtils.isEmpty(etAmount.getText().toString().trim()) ? "" : etAmount.getText().toString().trim(),
                TextUtils.isEmpty(fee) ? "" : fee,
                TextUtils.isEmpty(url) ? "" : url,
                TextUtils.isEmpty(iin) ? "" : iin
        );
    }

    @Override
    public void showLoading() {
        showLoading(getResources().getString(R.string.loading));
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }


    @Override
    protected void initNetwork() {
        super.initNetwork();
        // An empty url is still sent rather than skipping the request.
        presenter.requestPaymentDetails(TextUtils.isEmpty(url) ? "" : url);
    }

    @Override
    public void onSuccess(ApiResponse<JsonResponse> response) {
        // The 34969 branch reads card and transaction details. The 30600 branch opens the payment
        // result. Any other request code is ignored.
        if (response.requestCode == 34969) {
            if (response.success) {
                JsonResponse jsonResponse = response.data;
                if (null == jsonResponse) {
                    return;
                }

                // Only a non-empty Map payload is read; a payload of any other type leaves every
                // field as it was.
                Map<String, Object> map = null;
                if (null != jsonResponse.getData()
                        && (jsonResponse.getData() instanceof Map<?, ?>)) {
                    map = (Map<String, Object>) jsonResponse.getData();
                }

                if (null != map && map.size() != 0) {

                    // Gson parses untyped JSON numbers into a Map<String, Object> as Double, so 12
                    // arrives as 12.0 and intValue gives 12. A string or missing defaultCard
                    // leaves defaultCardId unchanged.
                    if (map.get("defaultCard") instanceof Double || map.get("defaultCard") instanceof Integer) {
                        defaultCardId = ((Number) map.get("defaultCard")).intValue();
                    }

                    List<Map<String, Object>> maps = null;
                    if (null != map.get("cardInfo")
                            && (map.get("cardInfo") instanceof List<?>)) {
                        maps = (List<Map<String, Object>>) map.get("cardInfo");
                    }

                    if (null != maps) {
                        // The untyped maps are written back to JSON and parsed again so that Gson
                        // can build typed CardModel objects from them.
                        String cardJson = JsonUtils.toJson(maps);
                        cardList = gson.fromJson(cardJson, new TypeToken<List<CardModel>>() {
                        }.getType());
                    }

                    Map<String, Object> tranInfo = null;
                    if (null != map.get("tranInfo")
                            && (map.get("tranInfo") instanceof Map<?, ?>)) {
                        tranInfo = (Map<String, Object>) map.get("tranInfo");
                    }

                    // Each value is cast directly to String, so a field is null when its key is
                    // absent.
                    if (null != tranInfo && tranInfo.size() != 0) {
                        merchantName = (String) tranInfo.get("shop");
                        tvCurrency.setText((CharSequence) tranInfo.get("moneyType"));
                        txnId = (String) tranInfo.get("txnId");
                        emv62 = (String) tranInfo.get("emv62");
                        txnType = (String) tranInfo.get("type");
                        fee = (String) tranInfo.get("fee");
                        money = (String) tranInfo.get("money");
                        iin = (String) tranInfo.get("iin");

                        if (!TextUtils.isEmpty(merchantName)) {
                            tvMerchatName.setText(merchantName);
                        }
                        // An absent or empty money lets the user type the amount.
                        if (TextUtils.isEmpty(money)) {
                            etAmount.setEnabled(true);
                        } else {
                            try {
                                double amount = Double.parseDouble(money);
                                // For money "25.50", amount is 25.5, so the field is filled with
                                // the server string and locked. For "0" or "-1", the field stays
                                // editable.
                                if (amount <= 0) {
                                    etAmount.setEnabled(true);
                                } else {
                                    etAmount.setEnabled(false);
                                    etAmount.setText((CharSequence) tranInfo.get("money"));
                                }
                            } catch (Exception e) {
                                // an unparsable amount leaves the amount field unchanged
                            }

                        }
                    }
                }
            } else {
                // A failed detail reply shows the server message, and tapping OK closes the
                // screen.
                showDialogWithButton(activity, 4914, response.message, getResources().getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissAlertDialog();
                        finish();
                    }
                });
            }
        } else if (response.requestCode == 30600) {
            // The intent and bundle are built before the outcome is checked. The early returns
            // below drop them and leave this screen open with no message.
            Intent intent = new Intent(activity, QrPayResultActivity.class);
            Bundle bundle = new Bundle();
            if (response.success) {
                JsonResponse jsonResponse = response.data;
                if (null == jsonResponse) {
                    return;
                }

                Object data = jsonResponse.getData();
                if (null == data) {
                    return;
                }

                Map<String, Object> map = null;
                if (data instanceof Map<?, ?>) {
                    map = (Map<String, Object>) data;
                }

                if (null == map || map.size() == 0) {
                    return;
                }

                // Each value is cast to String, so an absent key is passed on as null.
                String paymentMethod = (String) map.get("paymentMethod");
                String payTime = (String) map.get("payTime");
                String tokenNumber = (String) map.get("token");
                String vc = (String) map.get("vc");

                bundle.putBoolean("flag", true);
                // The key is spelled merchatName here and on the failure path below, so both paths
                // keep the same key.
                bundle.putString("merchatName", merchantName);
                bundle.putString("paymentMethod", paymentMethod);
                bundle.putString("payTime", payTime);
                bundle.putString("tokenNumber", tokenNumber);
                bundle.putString("vc", vc);
                // Amount and currency come from the screen, not from the reply, so the result
                // shows what the user confirmed.
                bundle.putString("amount", etAmount.getText().toString().trim());
                bundle.putString("transCurrency", tvCurrency.getText().toString().trim());

                intent.putExtra("unionPayBundle", bundle);
                startActivity(intent);
                finish();

            } else {
                // Code 90 keeps the user on this screen with the server message, where next can be
                // tapped again. Every other failure opens the result screen with flag false and
                // the message as failReason.
                if (response.code == 90) {
                    showDialogWithButton(activity, 4914, response.message, getResources().getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissAlertDialog();
                        }
                    });
                } else {
                    bundle.putString("merchatName", merchantName);
                    bundle.putBoolean("flag", false);
                    bundle.putString("failReason", response.message);
                    intent.putExtra("unionPayBundle", bundle);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    @Override
    public void onFailure(Exception e, int requestCode) {
        // An error on either request shows the same generic message and keeps this screen open.
        showDialogWithButton(activity, 4914, getResources().getString(R.string.system_busy_please_try_again_later), getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAlertDialog();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scanqr_detail;
    }
}
