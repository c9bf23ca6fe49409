/*
 * Drives a device-change check by SMS code, guarded by an on-screen captcha. On start it reads the
 * country code, phone number and remember-me flag from the intent, then asks the injected
 * presenter for a captcha and clears the last SMS code. The presenter's replies come back through
 * onSuccess and onFailure, routed by request code. The captcha answer arrives from the server, is
 * drawn by CaptchaGenerator and kept in captchaAnswer, and both the send-SMS tap and the submit
 * tap check the typed captcha against it before calling the presenter. A successful verification
 * marks the user registered and logged in, stores the remember-me choice and closes with
 * RESULT_OK.
 */
package com.unionpay.hkapp.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.unionpay.hk33finance.R;
import com.unionpay.hk33finance.legacy.view.ui.MainActivity;
import com.unionpay.hkapp.UPApplication;
import com.unionpay.hkapp.model.AppModel;
import com.unionpay.hkapp.utils.CaptchaGenerator;
import com.unionpay.hkapp.utils.DeviceUtils;
import com.unionpay.hkapp.utils.PreferenceHelper;
import com.unionpay.hkapp.utils.StringHelper;
import com.unionpay.hkapp.widget.TimingTextView;

import javax.inject.Inject;

import net.ApiResponse;
import ui.DeviceVerifyView;
import di.ActivityComponent;
import mvp.presenter.DeviceVerifyPresenter;
import mvp.presenter.MvpPresenter;
import response.BaseResponse;
import entity.JsonResponse;

public class OTPVerificationActivity extends BaseMvpActivity implements DeviceVerifyView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_intlTel)
    TextView tvIntlTel;
    @BindView(R.id.tv_mobileNumber)
    TextView tvMobileNumber;
    @BindView(R.id.et_confirmationCode)
    EditText etConfirmationCode;
    @BindView(R.id.tv_timing)
    TimingTextView tvTiming;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.et_captchaCode)
    EditText etCaptchaCode;
    @BindView(R.id.iv_captchaCode)
    ImageView ivCaptchaCode;

    @Inject
    DeviceVerifyPresenter presenter;
    /**
     * Filled from the intent; both country code and number must be non-empty before either the SMS
     * or the submit request is sent, and they are written to preferences only when rememberMe is
     * set.
     */
    private String intlTelCode;
    private String mobileNo;
    /**
     * Null until a captcha reply with a usable answer has been handled; replaced each time a new
     * captcha reply arrives.
     */
    private String captchaAnswer;
    /**
     * From the "isRemembered" extra, false when absent; decides after a successful verification
     * whether the phone details are saved.
     */
    private boolean rememberMe;

    @Override
    protected void initActivity() {
        super.initActivity();
        isImmersive = false;
        useStatusBarColor = true;
        Intent intent = getIntent();
        intlTelCode = intent.getStringExtra("intlTelCode");
        mobileNo = intent.getStringExtra("mobileNo");
        rememberMe = intent.getBooleanExtra("isRemembered", false);
    }

    @Override
    public void onSuccess(ApiResponse<JsonResponse> response) {
        // Every presenter call comes back here tagged with its request code; codes not listed are
        // ignored.
        switch (response.requestCode) {
            case 35020:
                if (response.success) {
                    BaseResponse baseResponse = response.data;
                    if (baseResponse == null) {
                        return;
                    }
                    // Only a String payload is used; any other type leaves codeAnswer empty, and
                    // the reply is dropped by the empty check below.
                    Object answer = baseResponse.getData();
                    if (answer == null) {
                        return;
                    }
                    String codeAnswer = "";
                    if (answer instanceof String) {
                        codeAnswer = (String) answer;
                        try {
                            // The decoded text is cut to its first four characters, so a decoded
                            // "ab12xy" becomes "ab12"; if decoding throws or the text is shorter
                            // than four characters, the exception is logged and codeAnswer keeps
                            // the undecoded server string.
                            codeAnswer = StringHelper.getDecodedUtf16String(codeAnswer).substring(0, 4);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (TextUtils.isEmpty(codeAnswer)) {
                        return;
                    }
                    // The preset is set before the bitmap is drawn so the image is built from the
                    // server's answer; captchaAnswer is read from the generator afterwards, so the
                    // local check compares against what the generator holds.
                    CaptchaGenerator.getInstance().setPresetCode(codeAnswer);
                    ivCaptchaCode.setImageBitmap(CaptchaGenerator.getInstance().createCaptchaBitmap());
                    captchaAnswer = CaptchaGenerator.getInstance().getCode();
                }
                break;

            case 26214:
                if (response.success) {
                    // A successful send only starts the resend countdown on the timing view.
                    tvTiming.startCountdown();
                } else {
                    // On a refused send the server's message is shown and a new captcha is
                    // fetched, so the user must type a fresh captcha before retrying.
                    showDialogWithButton(activity, 4914, response.message, getResources().getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissAlertDialog();
                        }
                    });
                    presenter.requestVerifyCodeNumber();
                }
                break;

            case 30583:

                if (response.success) {
                    // The steps after verification run only when the user taps the dialog button,
                    // not when the reply arrives.
                    showDialog(activity, 4368, getResources().getString(R.string.otp_verification_successful), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Session flags on the shared AppModel are set before MainActivity is
                            // started.
                            AppModel.getAppModel().setIsRegister(true);
                            AppModel.getAppModel().setIsLogin(true);
                            startActivity(new Intent(activity, MainActivity.class));
                            if (rememberMe) {
                                PreferenceHelper.getInstance().init(activity).putBoolean("isRemembered", Boolean.TRUE);
                                PreferenceHelper.getInstance().init(activity).putString("intlTelCode", intlTelCode);
                                PreferenceHelper.getInstance().init(activity).putString("mobileNo", mobileNo);
                            } else {
                                PreferenceHelper.getInstance().init(activity).putBoolean("isRemembered", Boolean.FALSE);
                            }
                            // RESULT_OK lets the caller tell a completed verification from a back
                            // press, which finishes without setting a result.
                            OTPVerificationActivity.this.setResult(RESULT_OK);
                            OTPVerificationActivity.this.finish();
                        }
                    });
                } else {
                    showDialogWithButton(activity, 4914, response.message, getResources().getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissAlertDialog();
                        }
                    });
                    presenter.requestVerifyCodeNumber();
                }
                break;
        }
    }

    @Override
    public void onFailure(Exception e, int requestCode) {
        // Every transport failure shows the same busy message, whichever request failed.
        showDialogWithButton(activity, 4914, getResources().getString(R.string.system_busy_please_try_again_later),
                getResources().getString(R.string.ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissAlertDialog();
                    }
                });
        // a failed captcha request is not sent again on its own: the user taps the image to retry
        if (requestCode != 35020) {
            presenter.requestVerifyCodeNumber();
        }
    }

    @Override
    protected void setPresenter(ActivityComponent component) {
        component.injectOtpVerification(this);
    }

    @Override
    protected void initData() {
        super.initData();
        if (!TextUtils.isEmpty(intlTelCode)) {
            tvIntlTel.setText(intlTelCode);
        }
        if (!TextUtils.isEmpty(mobileNo)) {
            tvMobileNumber.setText(mobileNo);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_otpverification;
    }

    @Override
    protected boolean isSecureWindow() {
        // Opts this screen into the base class's secure-window handling.
        return true;
    }

    @Override
    protected void initNetwork() {
        super.initNetwork();
        // The captcha is requested first so its answer can load before the user taps send or
        // submit.
        presenter.requestVerifyCodeNumber();
        presenter.clearLastSmsCode();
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
    public Drawable getStatusBarDrawable() {
        return null;
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.white_ffffff);
    }

    @Override
    protected MvpPresenter getPresenter() {
        return presenter;
    }

    /**
     * Single click entry for the back arrow, captcha image, submit button and timing view; the
     * binding wraps each in a debouncing listener.
     */
    @OnClick({R.id.iv_back, R.id.iv_captchaCode, R.id.submit, R.id.tv_timing})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_captchaCode:
                // Tapping the image fetches a new captcha; captchaAnswer changes only when that
                // reply arrives.
                presenter.requestVerifyCodeNumber();
                break;
            case R.id.submit://提交
                // Checks run in order: phone details, captcha present, captcha match, confirmation
                // code present; the first failure shows its dialog and stops, so an empty captcha
                // never reaches the match check.
                if (TextUtils.isEmpty(intlTelCode) || TextUtils.isEmpty(mobileNo)) {
                    showDialogWithButton(activity, 4914, getResources().getString(R.string.invalide_request_parameters),
                            getResources().getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dismissAlertDialog();
                                }
                            });
                    return;
                }
                if (TextUtils.isEmpty(etCaptchaCode.getText().toString().trim())) {
                    showDialogWithButton(this, 4914, getResources().getString(R.string.please_enter_captcha_code),
                            getResources().getString(R.string.ok),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dismissAlertDialog();
                                }
                            });
                    return;
                }
                // no captcha loaded yet counts as a mismatch
                if (captchaAnswer == null
                        || !TextUtils.equals(etCaptchaCode.getText().toString().trim().toLowerCase(), captchaAnswer.toLowerCase())) {
                    showDialogWithButton(this, 4914, getResources().getString(R.string.incorrect_captcha_code),
                            getResources().getString(R.string.ok),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dismissAlertDialog();
                                }
                            });
                    return;
                }

                if (TextUtils.isEmpty(etConfirmationCode.getText().toString().trim())) {
                    showDialogWithButton(activity, 4914, getResources().getString(R.string.please_enter_confirmation_code),
                            getResources().getString(R.string.ok),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dismissAlertDialog();
                                }
                            });
                    return;
                }
                // Sends the trimmed confirmation code, this device's id, the literal "0", the
                // app's registrationId and the typed captcha; the reply is handled in onSuccess.
                presenter.verifyDeviceModify(etConfirmationCode.getText().toString().trim(), DeviceUtils.getDeviceId(activity),
                        "0", UPApplication.getInstance().registrationId, etCaptchaCode.getText().toString().trim());
                break;
            case R.id.tv_timing://计时
                // Same guards as submit minus the confirmation-code check; only the typed captcha
                // goes with the SMS request.
                if (TextUtils.isEmpty(intlTelCode) || TextUtils.isEmpty(mobileNo)) {
                    showDialogWithButton(activity, 4914, getResources().getString(R.string.invalide_request_parameters),
                            getResources().getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dismissAlertDialog();
                                }
                            });
                    return;
                }
                if (TextUtils.isEmpty(etCaptchaCode.getText().toString().trim())) {
                    showDialogWithButton(this, 4914, getResources().getString(R.string.please_enter_captcha_code),
                            getResources().getString(R.string.ok),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dismissAlertDialog();
                                }
                            });
                    return;
                }
                // no captcha loaded yet counts as a mismatch
                if (captchaAnswer == null
                        || !TextUtils.equals(etCaptchaCode.getText().toString().trim().toLowerCase(), captchaAnswer.toLowerCase())) {
                    showDialogWithButton(this, 4914, getResources().getString(R.string.incorrect_captcha_code),
                            getResources().getString(R.string.ok),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dismissAlertDialog();
                                }
                            });
                    return;
                }
                // Success starts the countdown in onSuccess; a refusal fetches a new captcha.
                presenter.sendDeviceChangeSms(etCaptchaCode.getText().toString().trim());
                break;
        }
    }
}
