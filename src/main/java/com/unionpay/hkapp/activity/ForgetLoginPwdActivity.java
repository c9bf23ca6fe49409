/*
 * Runs the first step of resetting a forgotten login password: the user enters a mobile number, a
 * picture captcha and an SMS code, and the screen passes them on once the server accepts them. On
 * start it draws a local captcha, asks the presenter for a server captcha and clears the SMS
 * session. Server replies arrive in onSuccess, keyed by request code, and one of them replaces
 * captchaToken and the image. The countdown button and submit both check the typed captcha against
 * captchaToken before calling the presenter. A successful check starts
 * ForgetLoginPwdSetPwdActivity with the phone details and SMS code and closes this screen.
 */
package com.unionpay.hkapp.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;

import com.unionpay.hk33finance.R;
import com.unionpay.hkapp.fragment.CountryIntlListFragment;
import com.unionpay.hkapp.model.CountryIntlModel;
import com.unionpay.hkapp.utils.CaptchaGenerator;
import com.unionpay.hkapp.utils.StringHelper;
import com.unionpay.hkapp.widget.TimingTextView;

import api.ApiCallback;
import net.ApiResponse;
import di.ActivityComponent;
import entity.JsonResponse;
import mvp.presenter.MvpPresenter;
import mvp.presenter.SmsVerifyPresenter;
import ui.SmsView;

/**
 * 忘记登录密码
 * 1.获取动态验证码
 * 2.校验动态验证码和输入的图形验证码
 */
public class ForgetLoginPwdActivity extends BaseMvpActivity implements SmsView, ApiCallback {
    /**
     * Filled by activityComponent.inject in setPresenter and handed to the base class through
     * getPresenter.
     */
    @Inject
    SmsVerifyPresenter presenter;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_mobilePhone)
    EditText etMobilePhone;
    @BindView(R.id.et_captchaCode)
    EditText etCaptchaCode;
    @BindView(R.id.iv_captchaCode)
    ImageView ivCaptchaCode;
    @BindView(R.id.et_smsCode)
    EditText etSmsCode;
    @BindView(R.id.tv_timing)
    TimingTextView tvTiming;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.spinner)
    AppCompatSpinner spinner;
    @BindView(R.id.tv_intlTel)
    TextView tvIntlTel;
    /**
     * Text the captcha image currently shows, read back from CaptchaGenerator each time a bitmap
     * is drawn. Both click checks compare the typed captcha with it, so it must always be
     * refreshed together with ivCaptchaCode.
     */
    private String captchaToken;
    /**
     * Created once in initData and reused for every tap on rl_intl; the chosen country comes back
     * through onCountrySelected.
     */
    private CountryIntlListFragment countryListFragment;

    @Override
    protected void setPresenter(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    protected void initData() {
        super.initData();
        countryListFragment = new CountryIntlListFragment();
        // Draw first, then read getCode, so that captchaToken matches the bitmap just shown; this
        // local captcha stays in use until a server captcha is installed.
        ivCaptchaCode.setImageBitmap(CaptchaGenerator.getInstance().createCaptchaBitmap());
        captchaToken = CaptchaGenerator.getInstance().getCode();
    }

    @Override
    protected void initNetwork() {
        super.initNetwork();
        // Asks for a server captcha, which onSuccess installs in place of the local one when its
        // reply comes back.
        presenter.requestVerifyCodeNumber();
        presenter.clearSmsSession();
    }

    @Override
    public Drawable getStatusBarDrawable() {
        return null;
    }

    @Override
    public int getStatusBarColor() {
        return 0;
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
    public void onCountrySelected(Object item) {
        // Only a CountryIntlModel with a non-empty code changes the label; anything else keeps the
        // previous prefix. For example, a model whose getIntl is 852 sets the label to +852, and
        // requestSendSms and requestVerifySms later read that text back from tvIntlTel.
        if (item instanceof CountryIntlModel) {
            CountryIntlModel model = (CountryIntlModel) item;
            if (!TextUtils.isEmpty(model.getIntl())) {
                tvIntlTel.setText("+" + model.getIntl());
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_captchaCode, R.id.rl_intl, R.id.tv_timing, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                //返回
                finish();
                break;

            // Tapping the image only requests a new captcha; captchaToken changes when the reply
            // arrives, not here.
            case R.id.iv_captchaCode:
                presenter.requestVerifyCodeNumber();
                break;


            case R.id.rl_intl:
                //[选择国际区号]
                if (countryListFragment == null) {
                    return;
                }
                // FragmentManager rejects adding a fragment that is already added, so a quick
                // second tap returns here instead of calling show again.
                if (countryListFragment.isAdded()) {
                    return;
                }
                countryListFragment.show(getSupportFragmentManager(), "ForgetLoginPwdActivity");
                break;
            case R.id.submit:
                //忘记登录密码-校验动态验证码
                if (TextUtils.isEmpty(etMobilePhone.getText().toString().trim())) {
                    showDialogWithButton(activity, 4914,
                            getResources().getString(R.string.please_enter_mobile_number),
                            getResources().getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dismissAlertDialog();
                                }
                            });
                    return;
                }
                if (TextUtils.isEmpty(etCaptchaCode.getText().toString().trim())) {
                    showDialogWithButton(activity, 4914,
                            getResources().getString(R.string.please_enter_captcha_code),
                            getResources().getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dismissAlertDialog();
                                }
                            });
                    return;
                }
                if (TextUtils.isEmpty(etSmsCode.getText().toString().trim())) {
                    showDialogWithButton(activity, 4914,
                            getResources().getString(R.string.please_enter_confirmation_code),
                            getResources().getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dismissAlertDialog();
                                }
                            });
                    return;
                }
                // Both sides are trimmed and lower-cased, so case does not matter: typing aB3d
                // when captchaToken is AB3D passes. A mismatch is caught here, before any network
                // call.
                if (!TextUtils.equals(etCaptchaCode.getText().toString().trim().toLowerCase(), captchaToken.toLowerCase())) {
                    showDialogWithButton(this, 4914,
                            getResources().getString(R.string.incorrect_captcha_code),
                            getResources().getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dismissAlertDialog();
                                }
                            });
                    return;
                }
                // The prefix is sent exactly as displayed, so after a country is selected it
                // includes the leading plus sign.
                initHttpClient();
                presenter.requestVerifySms(tvIntlTel.getText().toString().trim(), etMobilePhone.getText().toString().trim(), etSmsCode.getText().toString().trim(), etCaptchaCode.getText().toString().trim());
                break;
            case R.id.tv_timing:
                //忘记登录密码-获取动态验证码
                if (TextUtils.isEmpty(etMobilePhone.getText().toString().trim())) {
                    showDialogWithButton(activity, 4914,
                            getResources().getString(R.string.please_enter_mobile_number),
                            getResources().getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dismissAlertDialog();
                                }
                            });
                    return;
                }
                if (TextUtils.isEmpty(etCaptchaCode.getText().toString().trim())) {
                    showDialogWithButton(activity, 4914,
                            getResources().getString(R.string.please_enter_captcha_code),
                            getResources().getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dismissAlertDialog();
                                }
                            });
                    return;
                }
                if (!TextUtils.equals(etCaptchaCode.getText().toString().trim().toLowerCase(), captchaToken.toLowerCase())) {
                    showDialogWithButton(this, 4914,
                            getResources().getString(R.string.incorrect_captcha_code),
                            getResources().getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dismissAlertDialog();
                                }
                            });
                    return;
                }
                // The countdown is started only by a successful reply in onSuccess, so a failed
                // send does not start it.
                presenter.requestSendSms(tvIntlTel.getText().toString().trim(), etMobilePhone.getText().toString().trim(), etCaptchaCode.getText().toString().trim());
                break;
        }
    }

    @Override
    protected MvpPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgetloginpwd;
    }

    @Override
    public void onSuccess(ApiResponse<JsonResponse> response) {
        // Replies are routed by response.requestCode, and request codes not listed here are
        // ignored.
        switch (response.requestCode) {
            case 35020:
                //获取图形验证码
                if (response.success) {
                    JsonResponse jsonResponse = response.data;
                    if (jsonResponse == null) {
                        return;
                    }
                    Object object = jsonResponse.getData();
                    if (object == null) {
                        return;
                    }
                    // Starts empty, so a non-String payload reaches the empty check and returns
                    // with the current captcha kept. If decode or substring throws, captchaCode
                    // still holds the undecoded payload and is used as it is.
                    String captchaCode = "";
                    if (object instanceof String) {
                        captchaCode = (String) object;
                        try {
                            // Keeps the first four characters of the decoded text; a decoded
                            // result shorter than four characters throws and is caught below.
                            captchaCode = (StringHelper.decode(captchaCode)).substring(0, 4);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (TextUtils.isEmpty(captchaCode)) {
                        return;

                    }
                    // Preset the code, draw, then read getCode, so that the image and captchaToken
                    // both carry the server's value.
                    CaptchaGenerator.getInstance().setPresetCode(captchaCode);
                    ivCaptchaCode.setImageBitmap(CaptchaGenerator.getInstance().createCaptchaBitmap());
                    captchaToken = CaptchaGenerator.getInstance().getCode();
                }
                break;

            case 4369:
                // On failure the server message is shown and a new captcha is requested, so the
                // next attempt uses a fresh captcha once it arrives.
                if (response.success) {
                    //获取验证码成功后，开启倒计时
                    tvTiming.startCountdown();
                } else {
                    showDialogWithButton(this.activity, 4914,
                            response.message, getResources().getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dismissAlertDialog();
                                }
                            });
                    //获取验证码失败后，刷新图形验证码
                    presenter.requestVerifyCodeNumber();
                }
                break;

            case 8738:
                //校验验证码
                if (response.success) {
                    // Passes the prefix, number and SMS code under the keys that
                    // ForgetLoginPwdSetPwdActivity reads in initActivity. finish removes this
                    // step, so pressing back from the next screen does not return here.
                    Intent intent = new Intent(activity, ForgetLoginPwdSetPwdActivity.class);
                    intent.putExtra("intlTelCode", tvIntlTel.getText().toString().trim());
                    intent.putExtra("mobileNo", etMobilePhone.getText().toString().trim());
                    intent.putExtra("smsCode", etSmsCode.getText().toString().trim());
                    startActivity(intent);
                    finish();
                } else {
                    showDialogWithButton(this.activity, 4914,
                            response.message, getResources().getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dismissAlertDialog();
                                }
                            });
                    //校验验证码失败后，刷新图形验证码
                    presenter.requestVerifyCodeNumber();
                }
                break;
        }
    }

    @Override
    public void onFailure(Exception e, int requestCode) {
        // Any transport failure, whatever its request code, shows the same generic message; it
        // does not refresh the captcha or start the countdown.
        showDialogWithButton(activity, 4914,
                getResources().getString(R.string.system_busy_please_try_again_later),
                getResources().getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissAlertDialog();
                    }
                });
    }
}
