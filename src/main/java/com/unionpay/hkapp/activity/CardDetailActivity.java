/*
 * Shows one payment card's face, status and balances, and handles the actions a user can take on
 * it. initActivity reads the card from the intent. initData gives the card view a fixed aspect
 * ratio and picks a background and text colours from the card's id type and its decoded prefix.
 * initNetwork then asks the presenter for status and balances. Tapping the card opens a PIN
 * dialog; the PIN goes back through onPinSubmitted to fetch expiry, CVV and the full number, and
 * onSuccess routes every reply by request code to the views. Other taps open web pages, the QR
 * screen, or confirm dialogs that send remove and report-loss requests; two further request codes,
 * handled alike, close the screen on success.
 */
package com.unionpay.hkapp.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.unionpay.hk33finance.R;
import com.unionpay.hkapp.fragment.PinInputDialogFragment;
import com.unionpay.hkapp.model.CardExpireEnqueryResponseModel;
import com.unionpay.hkapp.model.CardInfoDetailModel;
import com.unionpay.hkapp.model.CardModel;
import com.unionpay.hkapp.utils.DensityUtils;
import com.unionpay.hkapp.utils.JsonUtils;
import com.unionpay.hkapp.utils.StringHelper;

import java.util.Map;

import config.ApiParams;
import di.ActivityComponent;
import entity.JsonResponse;
import fingerprint.FingerprintHelper;
import net.ApiResponse;
import mvp.presenter.CardPresenter;
import mvp.presenter.MvpPresenter;
import ui.CardDetailView;

/**
 * Serves as the view for the presenter, whose results come back through onSuccess and onFailure
 * keyed by request code, and as the listener that receives the PIN typed into the dialog.
 */
public class CardDetailActivity extends BaseMvpActivity implements CardDetailView, PinInputDialogFragment.OnPinInputListener {
    /**
     * Butter Knife assigns these fields directly during binding, which is why none of them is
     * private; they are null until that binding has run.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_view_profile)
    TextView tvViewProfile;
    @BindView(R.id.ll_card_detail)
    LinearLayout llCardDetail;
    @BindView(R.id.tv_cardName)
    TextView tvCardName;
    @BindView(R.id.tv_cardNo)
    TextView tvCardNo;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.ll_valid_date)
    LinearLayout llValidDate;
    @BindView(R.id.tv_cvv)
    TextView tvCvv;
    @BindView(R.id.tv_safe_code)
    TextView tvSafeCode;
    @BindView(R.id.tv_date_desc)
    TextView tvDateDesc;
    @BindView(R.id.tv_date_desc_two)
    TextView tvDateDescTwo;
    @BindView(R.id.tv_date_one)
    TextView tvDateOne;
    @BindView(R.id.tv_date_two)
    TextView tvDateTwo;
    @BindView(R.id.tv_prepaid)
    TextView tvPrepaid;
    @BindView(R.id.ll_status)
    LinearLayout llStatus;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.ll_one)
    LinearLayout llOne;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_HKD)
    TextView tvHKD;
    @BindView(R.id.tv_USD)
    TextView tvUSD;
    @BindView(R.id.ll_two)
    LinearLayout llTwo;
    @BindView(R.id.ll_qrCode)
    TextView llQrCode;
    @BindView(R.id.ll_auth_transaction)
    View llAuthTransaction;
    @BindView(R.id.tv_report_loss)
    TextView tvReportLoss;
    /**
     * Used only as the fragment tag when the PIN dialog is shown.
     */
    private String tag = "CardDetailActivity";

    /**
     * Nothing in this class assigns this field, so every presenter call below relies on the inject
     * call in setPresenter having filled it.
     */
    CardPresenter presenter;
    /**
     * Set only from the card info response: "1" makes it false and "0" makes it true. Any other
     * value keeps the previous state, which starts as false. Its negation is sent as fingerPay with
     * every expiry query.
     */
    private boolean fingerprintOff;
    /**
     * The card passed in by the caller. When it is null, most of the screen stays as the layout
     * defines it and no request is sent.
     */
    private CardModel cardModel;
    /**
     * Set once in initData from the decoded card type, and it drives the prefix chain there. It
     * stays null if decoding throws.
     */
    private String cardPrefix;
    /**
     * True for the card faces that need dark text. The expiry reply reads it to repaint the fields
     * it fills, and it is set or cleared only in initData.
     */
    private boolean customBackground;
    /**
     * Created once at the end of initData, only when a card is present, and reused for every tap
     * on the card.
     */
    private PinInputDialogFragment pinFragment;
    /**
     * Created, enabled and initialised at the end of initData, under the same card-present
     * condition as the PIN dialog.
     */
    private FingerprintHelper fingerprintHelper;

    /**
     * Supplies a white status bar. It works with useStatusBarColor being set to true in
     * initActivity.
     */
    @Override
    public int getStatusBarColor() {
        //设置状态栏的颜色
        return getResources().getColor(R.color.white_ffffff);
    }

    /**
     * No drawable is offered, so the colour from getStatusBarColor is the only status bar styling
     * this screen supplies.
     */
    @Override
    public Drawable getStatusBarDrawable() {
        return null;
    }

    /**
     * Runs the base setup first and then sets this screen's status-bar flags. initData and
     * initNetwork both read the cardModel set here.
     */
    @Override
    protected void initActivity() {
        super.initActivity();
        isImmersive = false;
        useStatusBarColor = true;
        // A missing "content" extra leaves cardModel null. An extra of another Serializable type
        // would make this cast throw ClassCastException.
        cardModel = (CardModel) getIntent().getSerializableExtra("content");
    }

    /**
     * Dispatches on requestCode, and a code not listed here is ignored. In each branch a null
     * result returns early with the views unchanged, and a failed response shows response.message
     * in a dialog.
     */
    @Override
    public void onSuccess(ApiResponse<JsonResponse> response) {
        switch (response.requestCode) {
            case 34986: // card info: status and balances
                if (response.success) {
                    // The result arrives as a plain object. Only a Map is accepted: it is turned
                    // back into JSON and parsed into the typed model, so any other shape is
                    // dropped without a message.
                    Object result = response.data.getResult();
                    if (result == null) {
                        return;
                    }

                    if (result instanceof Map) {
                        String json = JsonUtils.toJson(result);
                        CardInfoDetailModel cardInfoDetailModel = JsonUtils.fromJson(json, CardInfoDetailModel.class);
                        // The reply is applied only when a card was passed in. This test runs
                        // after parsing, so the parse happens either way.
                        if (cardModel == null) {
                            return;
                        }
                        // Status codes map to labels. "0" also disables the report-loss button and
                        // makes it unclickable; "1", "2", "4" and any unknown code make it
                        // clickable; "3" changes only the label and leaves the button as it was.
                        if (TextUtils.equals("0", cardInfoDetailModel.getCardStatus())) {
                            tvStatus.setText(activity.getResources().getString(R.string.invalid_loss));
                            tvReportLoss.setEnabled(false);
                            tvReportLoss.setClickable(false);
                        } else if (TextUtils.equals("1", cardInfoDetailModel.getCardStatus())) {
                            tvStatus.setText(activity.getResources().getString(R.string.valid));
                            tvReportLoss.setClickable(true);
                        } else if (TextUtils.equals("2", cardInfoDetailModel.getCardStatus())) {
                            tvStatus.setText(activity.getResources().getString(R.string.Lock));
                            tvReportLoss.setClickable(true);
                        } else if (TextUtils.equals("3", cardInfoDetailModel.getCardStatus())) {
                            tvStatus.setText(activity.getResources().getString(R.string.Relieve_Bind));
                        } else if (TextUtils.equals("4", cardInfoDetailModel.getCardStatus())) {
                            tvStatus.setText(activity.getResources().getString(R.string.exception));
                            tvReportLoss.setClickable(true);
                        } else {
                            tvStatus.setText(activity.getResources().getString(R.string.status));
                            tvReportLoss.setClickable(true);

                        }
                        // The first balance line is always written as currency, a space and
                        // balance, so currF "HKD" with balanceF "100.00" gives "HKD 100.00". The
                        // second line is written only when currS is non-empty; otherwise it keeps
                        // its current text.
                        tvHKD.setText(cardInfoDetailModel.getCurrF() + " " + cardInfoDetailModel.getBalanceF());
                        if (!TextUtils.isEmpty(cardInfoDetailModel.getCurrS())) {
                            tvUSD.setText(cardInfoDetailModel.getCurrS() + " " + cardInfoDetailModel.getBalanceS());
                        }
                        if(TextUtils.equals(cardInfoDetailModel.getIsfingerprintPay(),"1")){
                            fingerprintOff=false;
                        }else if(TextUtils.equals(cardInfoDetailModel.getIsfingerprintPay(),"0")){
                            fingerprintOff=true;
                        }
                    }
                } else {
                    // Dialog type 4914 with a single OK button that only closes the dialog. The
                    // screen and the values already shown stay as they were.
                    showDialogWithButton(activity, 4914, response.message, getResources().getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissAlertDialog();
                        }
                    });

                }

                break;
            // The full number, CVV and dates are filled in only here, after the user has entered a
            // PIN.
            case 26367: // card expiry date, CVV and full card number
                if (response.success) {
                    Object result = response.data.getResult();
                    if (result == null) {
                        return;
                    }
                    // On dark-text faces the five fields this reply fills are set back to the dark
                    // colour before new text is written; other faces keep the colours chosen in
                    // initData. This runs before the Map check, so it also happens when the result
                    // is later dropped.
                    if (customBackground) {
                        tvDateTwo.setTextColor(getResources().getColor(R.color.black_333333));
                        tvDateOne.setTextColor(getResources().getColor(R.color.black_333333));
                        tvDateDesc.setTextColor(getResources().getColor(R.color.black_333333));
                        tvSafeCode.setTextColor(getResources().getColor(R.color.black_333333));
                        tvCardNo.setTextColor(getResources().getColor(R.color.black_333333));
                    }
                    if (result instanceof Map) {
                        String json = JsonUtils.toJson(result);
                        CardExpireEnqueryResponseModel cardExpireEnqueryResponseModel = JsonUtils.fromJson(json, CardExpireEnqueryResponseModel.class);
                        // A parse that yields no model leaves the card face as it was, with the
                        // details still hidden.
                        if (cardExpireEnqueryResponseModel == null) {
                            return;
                        }
                        // With printValid present, it fills the second date field. A non-empty
                        // valPeriod then fills the first field with its label visible; an empty
                        // valPeriod hides the label as INVISIBLE, which keeps its space, and
                        // removes the first field as GONE. Without printValid, the second label
                        // takes the card_valid_date text, valPeriod fills the second field, and
                        // both first-date views are GONE.
                        if (!TextUtils.isEmpty(cardExpireEnqueryResponseModel.getPrintValid())) {
                            tvDateTwo.setText(cardExpireEnqueryResponseModel.getPrintValid());
                            if (TextUtils.isEmpty(cardExpireEnqueryResponseModel.getValPeriod())) {
                                tvDateDesc.setVisibility(View.INVISIBLE);
                                tvDateOne.setVisibility(View.GONE);
                            } else {
                                tvDateOne.setText(cardExpireEnqueryResponseModel.getValPeriod());
                                tvDateDesc.setVisibility(View.VISIBLE);
                                tvDateOne.setVisibility(View.VISIBLE);
                            }
                        } else {
                            tvDateDescTwo.setText(getResources().getString(R.string.card_valid_date));
                            if (!TextUtils.isEmpty(cardExpireEnqueryResponseModel.getValPeriod())) {
                                tvDateTwo.setText(cardExpireEnqueryResponseModel.getValPeriod());
                            }
                            tvDateDesc.setVisibility(View.GONE);
                            tvDateOne.setVisibility(View.GONE);
                        }
                        // An empty CVV leaves the field with whatever text it already had.
                        if (!TextUtils.isEmpty(cardExpireEnqueryResponseModel.getCvv2())) {
                            tvSafeCode.setText(cardExpireEnqueryResponseModel.getCvv2());
                        }
                        // The pattern appends a space after every run of four digits that does not
                        // end the string. So "1234567890123456" becomes "1234 5678 9012 3456", and
                        // a 19-digit number ends in a three-digit group, as in "... 3456 789".
                        if (!TextUtils.isEmpty(cardExpireEnqueryResponseModel.getCardNum())) {
                            // group the card number in blocks of four digits
                            String groupedCardNum = cardExpireEnqueryResponseModel.getCardNum().replaceAll("\\d{4}(?!$)", "$0 ");
                            tvCardNo.setText(groupedCardNum);
                        }
                        // Showing the date block and hiding tvViewProfile marks the details as
                        // revealed. Because the card-tap handler checks tvViewProfile's
                        // visibility, the PIN dialog no longer opens after this.
                        llValidDate.setVisibility(View.VISIBLE);
                        tvViewProfile.setVisibility(View.GONE);
                    }
                } else {
                    showDialogWithButton(activity, 4914, response.message, getResources().getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissAlertDialog();
                        }
                    });
                }
                break;
            // Success closes the screen. On failure, code 85 shows dialog type 4095 that only
            // closes itself, code 86 shows type 4368 that also finishes the activity, and any
            // other code shows type 4095 that only closes itself.
            case 39423:
                if (response.success) {
                    finish();
                } else {
                    if (response.code == 85) {
                        showDialog(activity, 4095, response.message,
                                view -> onReportDismiss(view));
                    } else if (response.code == 86) {
                        showDialog(activity, 4368, response.message,
                                view -> onDismissAndFinish(view));
                    } else {
                        showDialog(activity, 4095, response.message,
                                view -> onDialogClose(view));
                    }

                }
                break;

            // Mirrors the 39423 branch case for case, so a change to one of the two must be made
            // in both to keep them alike.
            case 39440:
                if (response.success) {
                    finish();
                } else {
                    if (response.code == 85) {
                        showDialog(activity, 4095, response.message,
                                view -> onReportDismiss(view));
                    } else if (response.code == 86) {
                        showDialog(activity, 4368, response.message,
                                view -> onDismissAndFinish(view));
                    } else {
                        showDialog(activity, 4095, response.message,
                                view -> onDialogClose(view));
                    }

                }
                break;

        }

    }

    /**
     * Any exception shows the same generic message, whatever the request.
     */
    @Override
    public void onFailure(Exception e, int requestCode) {
        // The OK button only closes the dialog. Nothing on the screen is reset, and the request is
        // not sent again.
        showDialogWithButton(activity, 4914, getResources().getString(R.string.system_busy_please_try_again_later), getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAlertDialog();
            }
        });
    }
    /**
     * Handler for failure code 85. It closes the dialog and leaves the screen open.
     */
    private void onReportDismiss(View view) {
        dismissAlertDialog();
    }

    /**
     * Handler for failure code 86. It closes the dialog first and then ends this activity.
     */
    private void onDismissAndFinish(View view) {
        dismissAlertDialog();
        finish();
    }


    /**
     * Handler for any other failure code, with the same effect as onReportDismiss.
     */
    private void onDialogClose(View view) {
        dismissAlertDialog();
    }

    /**
     * Fills this activity's injected members from the component. getPresenter and every presenter
     * call depend on this having run.
     */
    @Override
    protected void setPresenter(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }
    /**
     * Receives the PIN from the dialog and sends it with the card id as a string. The fingerprint
     * argument uses the value the card-info reply last set, or the starting value if that reply
     * has not arrived yet. cardModel is used without a null check, because the dialog is only
     * created when initData found a card.
     */
    @Override
    public void onPinSubmitted(String pin) {
        presenter.queryCardExpire(pin,cardModel.getCardInfoId()+"",!fingerprintOff);
    }
    /**
     * Sizes the card view first, so this happens even without a card. The face is then styled in
     * two passes: the id-type check gives a first look, and the prefix chain, when a prefix was
     * decoded, can replace the background, the colours and the margins. The PIN dialog and the
     * fingerprint helper are created last.
     */
    @Override
    protected void initData() {
        super.initData();
        // The card's width is only known after layout, so the height is set from a global-layout
        // callback. A width of zero means layout has not happened yet; the callback then returns
        // and stays registered for the next pass.
        llCardDetail.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = llCardDetail.getWidth();
                if (width == 0) {
                    return;
                }
                // The height is the width divided by 1.6, truncated to an int. A width of 1000 px
                // gives 625 px, and 1080 px gives 675 px.
                llCardDetail.getLayoutParams().height = (int) (width / 1.6);//设置高度
                // The listener is removed before requestLayout so that the new layout pass does
                // not call it again. requestLayout is needed because changing the height field in
                // place does not lay the view out again by itself.
                llCardDetail.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                llCardDetail.requestLayout();
            }
        });
        // Without a card, none of the face, the PIN dialog or the fingerprint helper is set up, so
        // tapping the card does nothing.
        if (cardModel == null) {
            return;
        }
        // Shows the number from the intent first. A successful expiry reply later replaces it with
        // the grouped full number.
        if(!TextUtils.isEmpty(cardModel.getCardNum())){
            tvCardNo.setText(cardModel.getCardNum());
        }
        int whiteColor = getResources().getColor(R.color.white_ffffff);
        int blackColor = getResources().getColor(R.color.black_333333);
        // The cast requires the status row's parent to be a LinearLayout. Every styling branch
        // below edits this same params object, so a later branch's margins replace an earlier
        // one's.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llStatus.getLayoutParams();

        try {
            // If decoding throws, the stack trace is printed and cardPrefix stays null. The prefix
            // chain is then skipped and only the id-type look, if any, applies.
            cardPrefix = StringHelper.decode(cardModel.getCardType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each of the two id types gives its own background with white text, hides the icon, gives
        // the CVV label its alternate string and sets a 40 dp top margin on the status row. These
        // run before the prefix chain and can be overridden by it.
        if (TextUtils.equals("377684", cardModel.getIdType())) {
            llCardDetail.setBackground(getResources().getDrawable(R.drawable.carddetail_cardbg_black));
            tvCardNo.setTextColor(whiteColor);
            tvDateDesc.setTextColor(whiteColor);
            tvDateOne.setTextColor(whiteColor);
            tvDateTwo.setTextColor(whiteColor);
            tvDateDescTwo.setTextColor(whiteColor);
            tvCvv.setTextColor(whiteColor);
            tvSafeCode.setTextColor(whiteColor);
            ivIcon.setVisibility(View.GONE);
            tvCvv.setText(getResources().getString(R.string.safe_code_other));
            tvStatus.setTextColor(whiteColor);
            // dip2px converts 40 dp into pixels for the current display density, so the margin
            // keeps its size across screens.
            layoutParams.topMargin = DensityUtils.dip2px(activity, 40.0F);
            llStatus.setLayoutParams(layoutParams);
        } else if (TextUtils.equals("377688", cardModel.getIdType())) {
            llCardDetail.setBackground(getResources().getDrawable(R.drawable.carddetail_cardbg_blue));
            tvCardNo.setTextColor(whiteColor);
            tvDateDesc.setTextColor(whiteColor);
            tvDateOne.setTextColor(whiteColor);
            tvDateTwo.setTextColor(whiteColor);
            tvDateDescTwo.setTextColor(whiteColor);
            tvCvv.setTextColor(whiteColor);
            tvSafeCode.setTextColor(whiteColor);
            ivIcon.setVisibility(View.GONE);
            tvCvv.setText(getResources().getString(R.string.safe_code_other));
            tvStatus.setTextColor(whiteColor);
            layoutParams.topMargin = DensityUtils.dip2px(activity, 40.0F);
            llStatus.setLayoutParams(layoutParams);
        }

        // Prefixes are tested with startsWith, in order, and the first match wins. There is no
        // final else, so an unlisted prefix keeps the layout's look or the id-type look. Most
        // branches apply the same white-text styling with their own background.
        if (!TextUtils.isEmpty(cardPrefix)) {
            // The only branch that uses a 20 dp top margin, adds an 80 dp right margin and makes
            // the prepaid label visible.
            if (cardPrefix.startsWith("377684020")) {
                llCardDetail.setBackground(getResources().getDrawable(R.drawable.carddetail_cardbg_purple));
                tvCardNo.setTextColor(whiteColor);
                tvDateDesc.setTextColor(whiteColor);
                tvDateOne.setTextColor(whiteColor);
                tvDateTwo.setTextColor(whiteColor);
                tvDateDescTwo.setTextColor(whiteColor);
                tvCvv.setTextColor(whiteColor);
                tvSafeCode.setTextColor(whiteColor);
                ivIcon.setVisibility(View.GONE);
                tvCvv.setText(getResources().getString(R.string.safe_code_other));
                tvStatus.setTextColor(whiteColor);
                layoutParams.topMargin = DensityUtils.dip2px(activity, 20.0F);
                layoutParams.rightMargin = DensityUtils.dip2px(activity, 80.0F);
                llStatus.setLayoutParams(layoutParams);
                tvPrepaid.setVisibility(View.VISIBLE);
            } else if (cardPrefix.startsWith("624488002") || cardPrefix.startsWith("624488005") || cardPrefix.startsWith("624488008") || cardPrefix.startsWith("624488099") || cardPrefix.startsWith("624488001") || cardPrefix.startsWith("629148009")) {
                llCardDetail.setBackground(getResources().getDrawable(R.drawable.card_buddha));
                tvCardNo.setTextColor(whiteColor);
                tvDateDesc.setTextColor(whiteColor);
                tvDateOne.setTextColor(whiteColor);
                tvDateTwo.setTextColor(whiteColor);
                tvDateDescTwo.setTextColor(whiteColor);
                tvCvv.setTextColor(whiteColor);
                tvSafeCode.setTextColor(whiteColor);
                ivIcon.setVisibility(View.GONE);
                tvCvv.setText(getResources().getString(R.string.safe_code_other));
                tvStatus.setTextColor(whiteColor);
                layoutParams.topMargin = DensityUtils.dip2px(activity, 40.0F);
                llStatus.setLayoutParams(layoutParams);
            } else if (cardPrefix.startsWith("624481102") || cardPrefix.startsWith("629139100") || cardPrefix.startsWith("629139101") || cardPrefix.startsWith("629139103") || cardPrefix.startsWith("629139105") || cardPrefix.startsWith("629139244") || cardPrefix.startsWith("629139102") || cardPrefix.startsWith("629139107") || cardPrefix.startsWith("629139108") || cardPrefix.startsWith("629139109") || cardPrefix.startsWith("629139211")) {
                llCardDetail.setBackground(getResources().getDrawable(R.drawable.card_up_common));
                tvCardNo.setTextColor(whiteColor);
                tvDateDesc.setTextColor(whiteColor);
                tvDateOne.setTextColor(whiteColor);
                tvDateTwo.setTextColor(whiteColor);
                tvDateDescTwo.setTextColor(whiteColor);
                tvCvv.setTextColor(whiteColor);
                tvSafeCode.setTextColor(whiteColor);
                ivIcon.setVisibility(View.GONE);
                tvCvv.setText(getResources().getString(R.string.safe_code_other));
                tvStatus.setTextColor(whiteColor);
                layoutParams.topMargin = DensityUtils.dip2px(activity, 40.0F);
                llStatus.setLayoutParams(layoutParams);
            } else if (cardPrefix.startsWith("624488003") || cardPrefix.startsWith("624488344")) {
                llCardDetail.setBackground(getResources().getDrawable(R.drawable.card_up_mid_autumn));
                tvCardNo.setTextColor(whiteColor);
                tvDateDesc.setTextColor(whiteColor);
                tvDateOne.setTextColor(whiteColor);
                tvDateTwo.setTextColor(whiteColor);
                tvDateDescTwo.setTextColor(whiteColor);
                tvCvv.setTextColor(whiteColor);
                tvSafeCode.setTextColor(whiteColor);
                ivIcon.setVisibility(View.GONE);
                tvCvv.setText(getResources().getString(R.string.safe_code_other));
                tvStatus.setTextColor(whiteColor);
                layoutParams.topMargin = DensityUtils.dip2px(activity, 40.0F);
                llStatus.setLayoutParams(layoutParams);
            } else if (cardPrefix.startsWith("624481107")) {
                llCardDetail.setBackground(getResources().getDrawable(R.drawable.card_up_ect));
                tvCardNo.setTextColor(whiteColor);
                tvDateDesc.setTextColor(whiteColor);
                tvDateOne.setTextColor(whiteColor);
                tvDateTwo.setTextColor(whiteColor);
                tvDateDescTwo.setTextColor(whiteColor);
                tvCvv.setTextColor(whiteColor);
                tvSafeCode.setTextColor(whiteColor);
                ivIcon.setVisibility(View.GONE);
                tvCvv.setText(getResources().getString(R.string.safe_code_other));
                tvStatus.setTextColor(whiteColor);
                layoutParams.topMargin = DensityUtils.dip2px(activity, 40.0F);
                llStatus.setLayoutParams(layoutParams);
            } else if (cardPrefix.startsWith("629148010")) {
                llCardDetail.setBackground(getResources().getDrawable(R.drawable.card_up_goldfish));
                tvCardNo.setTextColor(whiteColor);
                tvDateDesc.setTextColor(whiteColor);
                tvDateOne.setTextColor(whiteColor);
                tvDateTwo.setTextColor(whiteColor);
                tvDateDescTwo.setTextColor(whiteColor);
                tvCvv.setTextColor(whiteColor);
                tvSafeCode.setTextColor(whiteColor);
                ivIcon.setVisibility(View.GONE);
                tvCvv.setText(getResources().getString(R.string.safe_code_other));
                tvStatus.setTextColor(whiteColor);
                layoutParams.topMargin = DensityUtils.dip2px(activity, 40.0F);
                llStatus.setLayoutParams(layoutParams);
            } else if (cardPrefix.startsWith("539591010") || cardPrefix.startsWith("539591014") || cardPrefix.startsWith("539591016") || cardPrefix.startsWith("539591017") || cardPrefix.startsWith("539591018") || cardPrefix.startsWith("5400212100") || cardPrefix.startsWith("5400213100") || cardPrefix.startsWith("5400214100") || cardPrefix.startsWith("5400214300") || cardPrefix.startsWith("539591015") || cardPrefix.startsWith("5400212200")) {
                llCardDetail.setBackground(getResources().getDrawable(R.drawable.card_wsd_common));
                tvCardNo.setTextColor(whiteColor);
                tvDateDesc.setTextColor(whiteColor);
                tvDateOne.setTextColor(whiteColor);
                tvDateTwo.setTextColor(whiteColor);
                tvDateDescTwo.setTextColor(whiteColor);
                tvCvv.setTextColor(whiteColor);
                tvSafeCode.setTextColor(whiteColor);
                ivIcon.setVisibility(View.GONE);
                tvCvv.setText(getResources().getString(R.string.safe_code_other));
                tvStatus.setTextColor(whiteColor);
                layoutParams.topMargin = DensityUtils.dip2px(activity, 40.0F);
                llStatus.setLayoutParams(layoutParams);
            } else if (cardPrefix.startsWith("539591011")) {
                llCardDetail.setBackground(getResources().getDrawable(R.drawable.card_wsd_easy));
                tvCardNo.setTextColor(whiteColor);
                tvDateDesc.setTextColor(whiteColor);
                tvDateOne.setTextColor(whiteColor);
                tvDateTwo.setTextColor(whiteColor);
                tvDateDescTwo.setTextColor(whiteColor);
                tvCvv.setTextColor(whiteColor);
                tvSafeCode.setTextColor(whiteColor);
                ivIcon.setVisibility(View.GONE);
                tvCvv.setText(getResources().getString(R.string.safe_code_other));
                tvStatus.setTextColor(whiteColor);
                layoutParams.topMargin = DensityUtils.dip2px(activity, 40.0F);
                llStatus.setLayoutParams(layoutParams);
            } else if (cardPrefix.startsWith("539591001") || cardPrefix.startsWith("539591002") || cardPrefix.startsWith("539591003") || cardPrefix.startsWith("539591005")) {
                llCardDetail.setBackground(getResources().getDrawable(R.drawable.card_wsd_beauty));
                tvCardNo.setTextColor(whiteColor);
                tvDateDesc.setTextColor(whiteColor);
                tvDateOne.setTextColor(whiteColor);
                tvDateTwo.setTextColor(whiteColor);
                tvDateDescTwo.setTextColor(whiteColor);
                tvCvv.setTextColor(whiteColor);
                tvSafeCode.setTextColor(whiteColor);
                ivIcon.setVisibility(View.GONE);
                tvCvv.setText(getResources().getString(R.string.safe_code_other));
                tvStatus.setTextColor(whiteColor);
                layoutParams.topMargin = DensityUtils.dip2px(activity, 40.0F);
                llStatus.setLayoutParams(layoutParams);
            } else if (cardPrefix.startsWith("539591004") || cardPrefix.startsWith("539591099")) {
                llCardDetail.setBackground(getResources().getDrawable(R.drawable.card_wsd_gold_enjoy_life));
                tvCardNo.setTextColor(whiteColor);
                tvDateDesc.setTextColor(whiteColor);
                tvDateOne.setTextColor(whiteColor);
                tvDateTwo.setTextColor(whiteColor);
                tvDateDescTwo.setTextColor(whiteColor);
                tvCvv.setTextColor(whiteColor);
                tvSafeCode.setTextColor(whiteColor);
                ivIcon.setVisibility(View.GONE);
                tvCvv.setText(getResources().getString(R.string.safe_code_other));
                tvStatus.setTextColor(whiteColor);
                layoutParams.topMargin = DensityUtils.dip2px(activity, 40.0F);
                llStatus.setLayoutParams(layoutParams);
            } else if (cardPrefix.startsWith("539591012") || cardPrefix.startsWith("539591006")) {
                customBackground = true;
                llCardDetail.setBackground(getResources().getDrawable(R.drawable.card_wsd_diy));
                tvCardNo.setTextColor(blackColor);
                tvDateDesc.setTextColor(blackColor);
                tvDateOne.setTextColor(blackColor);
                tvDateTwo.setTextColor(blackColor);
                tvDateDescTwo.setTextColor(blackColor);
                tvCvv.setTextColor(blackColor);
                tvSafeCode.setTextColor(blackColor);
                ivIcon.setVisibility(View.GONE);
                tvCvv.setText(getResources().getString(R.string.safe_code_other));
                tvStatus.setTextColor(blackColor);
                layoutParams.topMargin = DensityUtils.dip2px(activity, 40.0F);
                llStatus.setLayoutParams(layoutParams);

            } else if (cardPrefix.startsWith("5400212001") || cardPrefix.startsWith("5400212002")) {
                llCardDetail.setBackground(getResources().getDrawable(R.drawable.card_wsd_gold_gift));
                tvCardNo.setTextColor(whiteColor);
                tvDateDesc.setTextColor(whiteColor);
                tvDateOne.setTextColor(whiteColor);
                tvDateTwo.setTextColor(whiteColor);
                tvDateDescTwo.setTextColor(whiteColor);
                tvCvv.setTextColor(whiteColor);
                tvSafeCode.setTextColor(whiteColor);
                ivIcon.setVisibility(View.GONE);
                tvCvv.setText(getResources().getString(R.string.safe_code_other));
                tvStatus.setTextColor(whiteColor);
                layoutParams.topMargin = DensityUtils.dip2px(activity, 40.0F);
                llStatus.setLayoutParams(layoutParams);

            } else if (cardPrefix.startsWith("629148006") || cardPrefix.startsWith("62925100010")) {
                llCardDetail.setBackground(getResources().getDrawable(R.drawable.card_up_hc_blue));
                tvCardNo.setTextColor(whiteColor);
                tvDateDesc.setTextColor(whiteColor);
                tvDateOne.setTextColor(whiteColor);
                tvDateTwo.setTextColor(whiteColor);
                tvDateDescTwo.setTextColor(whiteColor);
                tvCvv.setTextColor(whiteColor);
                tvSafeCode.setTextColor(whiteColor);
                ivIcon.setVisibility(View.GONE);
                tvCvv.setText(getResources().getString(R.string.safe_code_other));
                tvStatus.setTextColor(whiteColor);
                layoutParams.topMargin = DensityUtils.dip2px(activity, 40.0F);
                llStatus.setLayoutParams(layoutParams);
            } else if (cardPrefix.startsWith("62925100030")) {
                llCardDetail.setBackground(getResources().getDrawable(R.drawable.card_up_hc_red));
                tvCardNo.setTextColor(whiteColor);
                tvDateDesc.setTextColor(whiteColor);
                tvDateOne.setTextColor(whiteColor);
                tvDateTwo.setTextColor(whiteColor);
                tvDateDescTwo.setTextColor(whiteColor);
                tvCvv.setTextColor(whiteColor);
                tvSafeCode.setTextColor(whiteColor);
                ivIcon.setVisibility(View.GONE);
                tvCvv.setText(getResources().getString(R.string.safe_code_other));
                tvStatus.setTextColor(whiteColor);
                layoutParams.topMargin = DensityUtils.dip2px(activity, 40.0F);
                llStatus.setLayoutParams(layoutParams);
            } else if (cardPrefix.startsWith("629148007") || cardPrefix.startsWith("62925100050")) {
                llCardDetail.setBackground(getResources().getDrawable(R.drawable.card_up_hc_yellow));
                tvCardNo.setTextColor(whiteColor);
                tvDateDesc.setTextColor(whiteColor);
                tvDateOne.setTextColor(whiteColor);
                tvDateTwo.setTextColor(whiteColor);
                tvDateDescTwo.setTextColor(whiteColor);
                tvCvv.setTextColor(whiteColor);
                tvSafeCode.setTextColor(whiteColor);
                ivIcon.setVisibility(View.GONE);
                tvCvv.setText(getResources().getString(R.string.safe_code_other));
                tvStatus.setTextColor(whiteColor);
                layoutParams.topMargin = DensityUtils.dip2px(activity, 40.0F);
                llStatus.setLayoutParams(layoutParams);
            } else if (cardPrefix.startsWith("629148008") || cardPrefix.startsWith("62925100070")) {
                llCardDetail.setBackground(getResources().getDrawable(R.drawable.card_up_hc_purple));
                tvCardNo.setTextColor(whiteColor);
                tvDateDesc.setTextColor(whiteColor);
                tvDateOne.setTextColor(whiteColor);
                tvDateTwo.setTextColor(whiteColor);
                tvDateDescTwo.setTextColor(whiteColor);
                tvCvv.setTextColor(whiteColor);
                tvSafeCode.setTextColor(whiteColor);
                ivIcon.setVisibility(View.GONE);
                tvCvv.setText(getResources().getString(R.string.safe_code_other));
                tvStatus.setTextColor(whiteColor);
                layoutParams.topMargin = DensityUtils.dip2px(activity, 40.0F);
                llStatus.setLayoutParams(layoutParams);
            } else if (cardPrefix.startsWith("629148005") || cardPrefix.startsWith("62925100090")) {
                llCardDetail.setBackground(getResources().getDrawable(R.drawable.card_up_hc_black));
                tvCardNo.setTextColor(whiteColor);
                tvDateDesc.setTextColor(whiteColor);
                tvDateOne.setTextColor(whiteColor);
                tvDateTwo.setTextColor(whiteColor);
                tvDateDescTwo.setTextColor(whiteColor);
                tvCvv.setTextColor(whiteColor);
                tvSafeCode.setTextColor(whiteColor);
                ivIcon.setVisibility(View.GONE);
                tvCvv.setText(getResources().getString(R.string.safe_code_other));
                tvStatus.setTextColor(whiteColor);
                layoutParams.topMargin = DensityUtils.dip2px(activity, 40.0F);
                llStatus.setLayoutParams(layoutParams);
            } else if (cardPrefix.startsWith("5400214200")) {
                llCardDetail.setBackground(getResources().getDrawable(R.drawable.card_wsd_univa));
                tvCardNo.setTextColor(whiteColor);
                tvDateDesc.setTextColor(whiteColor);
                tvDateOne.setTextColor(whiteColor);
                tvDateTwo.setTextColor(whiteColor);
                tvDateDescTwo.setTextColor(whiteColor);
                tvCvv.setTextColor(whiteColor);
                tvSafeCode.setTextColor(whiteColor);
                ivIcon.setVisibility(View.GONE);
                tvCvv.setText(getResources().getString(R.string.safe_code_other));
                tvStatus.setTextColor(whiteColor);
                layoutParams.topMargin = DensityUtils.dip2px(activity, 40.0F);
                llStatus.setLayoutParams(layoutParams);
            } else if (cardPrefix.startsWith("539591041")) {
                llCardDetail.setBackground(getResources().getDrawable(R.drawable.card_wsd_landfx));
                tvCardNo.setTextColor(whiteColor);
                tvDateDesc.setTextColor(whiteColor);
                tvDateOne.setTextColor(whiteColor);
                tvDateTwo.setTextColor(whiteColor);
                tvDateDescTwo.setTextColor(whiteColor);
                tvCvv.setTextColor(whiteColor);
                tvSafeCode.setTextColor(whiteColor);
                ivIcon.setVisibility(View.GONE);
                tvCvv.setText(getResources().getString(R.string.safe_code_other));
                tvStatus.setTextColor(whiteColor);
                layoutParams.topMargin = DensityUtils.dip2px(activity, 40.0F);
                llStatus.setLayoutParams(layoutParams);
            } else if (cardPrefix.startsWith("62925101010")) {
                llCardDetail.setBackground(getResources().getDrawable(R.drawable.card_up_ts));
                tvCardNo.setTextColor(whiteColor);
                tvDateDesc.setTextColor(whiteColor);
                tvDateOne.setTextColor(whiteColor);
                tvDateTwo.setTextColor(whiteColor);
                tvDateDescTwo.setTextColor(whiteColor);
                tvCvv.setTextColor(whiteColor);
                tvSafeCode.setTextColor(whiteColor);
                ivIcon.setVisibility(View.GONE);
                tvCvv.setText(getResources().getString(R.string.safe_code_other));
                tvStatus.setTextColor(whiteColor);
                layoutParams.topMargin = DensityUtils.dip2px(activity, 40.0F);
                llStatus.setLayoutParams(layoutParams);
            } else if (cardPrefix.startsWith("629139110")) {
                llCardDetail.setBackground(getResources().getDrawable(R.drawable.card_up_enagic));
                tvCardNo.setTextColor(whiteColor);
                tvDateDesc.setTextColor(whiteColor);
                tvDateOne.setTextColor(whiteColor);
                tvDateTwo.setTextColor(whiteColor);
                tvDateDescTwo.setTextColor(whiteColor);
                tvCvv.setTextColor(whiteColor);
                tvSafeCode.setTextColor(whiteColor);
                ivIcon.setVisibility(View.GONE);
                tvCvv.setText(getResources().getString(R.string.safe_code_other));
                tvStatus.setTextColor(whiteColor);
                layoutParams.topMargin = DensityUtils.dip2px(activity, 40.0F);
                llStatus.setLayoutParams(layoutParams);

            } else if (cardPrefix.startsWith("624481108")) {
                llCardDetail.setBackground(getResources().getDrawable(R.drawable.card_up_nht));
                tvCardNo.setTextColor(whiteColor);
                tvDateDesc.setTextColor(whiteColor);
                tvDateOne.setTextColor(whiteColor);
                tvDateTwo.setTextColor(whiteColor);
                tvDateDescTwo.setTextColor(whiteColor);
                tvCvv.setTextColor(whiteColor);
                tvSafeCode.setTextColor(whiteColor);
                ivIcon.setVisibility(View.GONE);
                tvCvv.setText(getResources().getString(R.string.safe_code_other));
                tvStatus.setTextColor(whiteColor);
                layoutParams.topMargin = DensityUtils.dip2px(activity, 40.0F);
                llStatus.setLayoutParams(layoutParams);

            } else if (cardPrefix.startsWith("629139118")) {
                llCardDetail.setBackground(getResources().getDrawable(R.drawable.card_up_canai));
                tvCardNo.setTextColor(whiteColor);
                tvDateDesc.setTextColor(whiteColor);
                tvDateOne.setTextColor(whiteColor);
                tvDateTwo.setTextColor(whiteColor);
                tvDateDescTwo.setTextColor(whiteColor);
                tvCvv.setTextColor(whiteColor);
                tvSafeCode.setTextColor(whiteColor);
                ivIcon.setVisibility(View.GONE);
                tvCvv.setText(getResources().getString(R.string.safe_code_other));
                tvStatus.setTextColor(whiteColor);
                layoutParams.topMargin = DensityUtils.dip2px(activity, 40.0F);
                llStatus.setLayoutParams(layoutParams);

            } else if (cardPrefix.startsWith("629148001") || cardPrefix.startsWith("629139111")) {
                customBackground = true;
                llCardDetail.setBackground(getResources().getDrawable(R.drawable.card_up_diy));
                tvCardNo.setTextColor(blackColor);
                tvDateDesc.setTextColor(blackColor);
                tvDateOne.setTextColor(blackColor);
                tvDateTwo.setTextColor(blackColor);
                tvDateDescTwo.setTextColor(blackColor);
                tvCvv.setTextColor(blackColor);
                tvSafeCode.setTextColor(blackColor);
                ivIcon.setVisibility(View.GONE);
                tvCvv.setText(getResources().getString(R.string.safe_code_other));
                tvStatus.setTextColor(blackColor);
                layoutParams.topMargin = DensityUtils.dip2px(activity, 40.0F);
                llStatus.setLayoutParams(layoutParams);

            } else if (cardPrefix.startsWith("539591007")) {
                llCardDetail.setBackground(getResources().getDrawable(R.drawable.card_wsd_pink_enjoy_life));
                tvCardNo.setTextColor(whiteColor);
                tvDateDesc.setTextColor(whiteColor);
                tvDateOne.setTextColor(whiteColor);
                tvDateTwo.setTextColor(whiteColor);
                tvDateDescTwo.setTextColor(whiteColor);
                tvCvv.setTextColor(whiteColor);
                tvSafeCode.setTextColor(whiteColor);
                ivIcon.setVisibility(View.GONE);
                tvCvv.setText(getResources().getString(R.string.safe_code_other));
                tvStatus.setTextColor(whiteColor);
                layoutParams.topMargin = DensityUtils.dip2px(activity, 40.0F);
                llStatus.setLayoutParams(layoutParams);
            } else if (cardPrefix.startsWith("62925103") && cardPrefix.length() >= 11) {
                // background picked by digits 9 to 11 of the prefix
                tvCardNo.setTextColor(whiteColor);
                // -1 means no face matched. Only tvCardNo was recoloured above, so for an unknown
                // digit group the view keeps its background and the other text keeps its earlier
                // colours.
                int resId = -1;
                // substring(8, 11) takes the three characters after the eight-character prefix, so
                // a prefix starting "62925103020" yields "020" and the matching background. The
                // length test in the branch condition keeps this call from throwing on a shorter
                // prefix.
                String faceDigits = cardPrefix.substring(8, 11);
                switch (faceDigits) {
                    case "010":
                        resId = R.mipmap.card_k11_1000;
                        break;

                    case "030":
                        resId = R.mipmap.card_k11_500;
                        break;

                    case "020":
                        resId = R.mipmap.card_k11_2000;
                        break;

                    case "040":
                        resId = R.mipmap.card_k11_200;
                        break;

                    case "050":
                        resId = R.mipmap.card_k11;
                        break;

                }
                // The background is set only when a case matched, and here it comes from a mipmap
                // resource rather than a drawable.
                if (resId != -1) {
                    llCardDetail.setBackgroundResource(resId);
                }
            } else if (cardPrefix.startsWith("62925102") && cardPrefix.length() >= 11) {
                // background and text colour picked by digits 9 to 11 of the prefix
                int resId = -1;
                // Takes the same three digits as in the branch above.
                String faceDigits = cardPrefix.substring(8, 11);
                // Starts with dark text and customBackground true. "001" switches to white and
                // clears the flag, "003" and "005" keep dark text, and any other group clears the
                // flag and sets no background.
                customBackground = true;
                int  textColor= getResources().getColor(R.color.black_333333);

                switch (faceDigits) {
                    case "001":
                        resId = R.mipmap.ucard_bg_lm_b_5000;
                        textColor= whiteColor;
                        customBackground = false;
                        break;

                    case "003":
                        resId = R.mipmap.ucard_bg_lm_s_1000;
                        break;

                    case "005":
                        resId = R.mipmap.ucard_bg_lm_toys;
                        break;

                    default:
                        customBackground = false;
                        break;

                }
                // Styling is applied only when a face was found. An unknown digit group therefore
                // leaves both the background and the colours from the earlier steps.
                if (resId != -1) {
                    llCardDetail.setBackgroundResource(resId);

                    tvCardNo.setTextColor(textColor);
                    tvDateDesc.setTextColor(textColor);
                    tvDateOne.setTextColor(textColor);
                    tvDateTwo.setTextColor(textColor);
                    tvDateDescTwo.setTextColor(textColor);
                    tvCvv.setTextColor(textColor);
                    tvSafeCode.setTextColor(textColor);
                    ivIcon.setVisibility(View.GONE);
                    tvCvv.setText(getResources().getString(R.string.safe_code_other));
                    tvStatus.setTextColor(textColor);
                    layoutParams.topMargin = DensityUtils.dip2px(activity, 40.0F);
                    llStatus.setLayoutParams(layoutParams);

                }
            }

        }
         // One dialog instance serves every tap on the card. Because it is made after the card
         // check, with no card the tap handler finds it null and shows nothing.
         pinFragment= new PinInputDialogFragment();
        // Built with the activity as its context.
        fingerprintHelper=new FingerprintHelper(activity);
        // Enabled before init is called.
        fingerprintHelper.setEnabled(true);
        fingerprintHelper.init();
    }

    /**
     * The no-argument loading hook shows the base loading dialog with the shared loading text.
     */
    @Override
    public void showLoading() {
        showLoading(getResources().getString(R.string.loading));
    }

    /**
     * Only card info is requested when the screen starts. Expiry data needs a PIN and is fetched
     * from onPinSubmitted.
     */
    @Override
    protected void initNetwork() {
        super.initNetwork();

       // The card id is turned into a string by concatenation, the same way as in the remove and
       // report-loss calls. Without the card there is nothing to ask for.
       if (cardModel == null) {
           return;
       }
       presenter.queryCardDetail(cardModel.getCardInfoId()+"","0");

    }

    /**
     * One handler serves all the listed ids. The Intent is built up front for the web view screen,
     * and the QR case retargets it with setClass. Every case except back and the card tap uses
     * cardModel without a null check, so those cases assume a card was passed in.
     */
    @OnClick({R.id.iv_back, R.id.ll_card_detail, R.id.ll_changepin, R.id.ll_card_transfer, R.id.ll_remove, R.id.ll_qrCode, R.id.ll_transaction, R.id.tv_report_loss,R.id.ll_auth_transaction})
    public void onViewClicked(View view) {
        Intent intent = new Intent(activity, UPWebviewActivity.class);

        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_card_detail:
                // The PIN dialog opens only while the details are still hidden and the dialog was
                // created. isAdded() must also be false before show is called with tag.
                if(tvViewProfile.getVisibility()==View.VISIBLE){
                    if(pinFragment!=null&&!pinFragment.isAdded())
                    pinFragment.show(getSupportFragmentManager(),tag);
                }
                break;
            // The page address joins a fixed path, deviceType=0, the shared parameters from
            // ApiParams.commonParams and the card id, and the web view screen receives it in the
            // "url" extra.
            case R.id.ll_changepin:
                // 跳转到修改pin页
                intent.putExtra("url", "https://cards.example/App_Api/myCard/toChangePinPage.do?deviceType=0&" + ApiParams.commonParams + "&cardId=" + cardModel.getCardInfoId());
                startActivity(intent);
                break;

            // Built the same way as the change-PIN address, with a different path.
            case R.id.ll_card_transfer:
                // 卡转账
                intent.putExtra("url", "https://cards.example/App_Api/transfer/toCardTransfer.do?deviceType=0&" + ApiParams.commonParams + "&cardId=" + cardModel.getCardInfoId());
                startActivity(intent);
                break;

            case R.id.ll_remove:
                // Confirm sends the remove request with the dialog still open. The result is
                // handled in onSuccess.
                showDialog(activity, 3822, getResources().getString(R.string.are_u_sure_to_remove_this_card), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only closes the dialog, and taps on any other view id are
                        // ignored.
                        switch (v.getId()) {
                            case R.id.tv_cancel:
                                dismissAlertDialog();
                                break;
                            case R.id.tv_confirm:
                                // The request is sent with the card id as a string and "0", the
                                // same argument shape as the card-info and report-loss calls.
                                presenter.unbindCard(cardModel.getCardInfoId()+"","0");

                                break;
                        }
                    }
                });
                break;

            // Reuses the prepared Intent but sends it to the QR screen with the card id in
            // "cardId". No url extra is set.
            case R.id.ll_qrCode:
                intent.setClass(activity, QRCodeManagerActivity.class);
                intent.putExtra("cardId", cardModel.getCardInfoId() + "");
                startActivity(intent);
                break;

            // startDate and endDate are sent as present but empty parameters, and the card id is
            // also passed separately in the "cardId" extra.
            case R.id.ll_transaction:
                // 交易记录
                intent.putExtra("url", "https://cards.example/App_Api/trans/toCardTransList.do?deviceType=0&" + ApiParams.commonParams + "&cardId=" + cardModel.getCardInfoId() + "&startDate=&endDate=");
                intent.putExtra("cardId", cardModel.getCardInfoId() + "");
                startActivity(intent);
                break;
            // Opens in the same web view with the card id in the address only.
            case R.id.ll_auth_transaction:
                // 预授权交易
                intent.putExtra("url", "https://cards.example/App_Api/trans/toAuthTransPage.do?deviceType=0&" + ApiParams.commonParams + "&cardId=" + cardModel.getCardInfoId());
                startActivity(intent);
                break;
            case R.id.tv_report_loss:
                // Confirm closes the dialogs before sending the report-loss request, so the result
                // dialog from onSuccess is not stacked on this one.
                showDialog(activity, 3822,  getResources().getString(R.string.report_loss_cancellation_can_only_be_done_by_bank_staff), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_cancel:
                                dismissAlertDialog();
                                break;
                            // Closes the confirm dialog first, then sends the request with the
                            // card id as a string and "0".
                            case R.id.tv_confirm:
                                dismissAlertDialog();
                                presenter.reportCardLoss(cardModel.getCardInfoId()+"","0");
                                break;
                        }
                    }
                });
                break;

        }

    }

    /**
     * Closes the dialog that showLoading opened.
     */
    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * Hands the injected presenter to the base class; it is null until setPresenter has run.
     */
    @Override
    protected MvpPresenter getPresenter() {
        return presenter;
    }

    /**
     * The layout that provides every view bound above.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_carddetail;
    }
}
