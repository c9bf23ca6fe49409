/*
 * Runs the login screen: phone-and-password login gated by a captcha checked on the device,
 * fingerprint login, and links to the register, forgot-password and OTP screens. Taps reach
 * onViewClicked, which hands off to doLogin or checkFingerprintLogin; these check the input and
 * call LoginPresenter. Replies come back through onSuccess, which switches on the response
 * requestCode to redraw the captcha, chain the fingerprint requests, or save the remembered number
 * and open MainActivity. The real password is held in the SecureKeyboard buffer built in
 * setupTouchListeners, while etLoginPwd only shows bullets or plain text. The remembered country
 * code and phone number are stored in PreferenceHelper under "isRemembered", "intlTelCode" and
 * "mobileNo".
 */
package com.unionpay.hkapp.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.KeyboardView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.BindView;
import butterknife.OnClick;

import javax.inject.Inject;

import com.elrevik.android.push.PushClientManager;
import com.unionpay.hk33finance.R;
import com.unionpay.hk33finance.legacy.view.ui.MainActivity;
import com.unionpay.hkapp.UPApplication;
import com.unionpay.hkapp.fragment.CountryIntlListFragment;
import com.unionpay.hkapp.model.AppModel;
import com.unionpay.hkapp.model.CountryIntlModel;
import com.unionpay.hkapp.utils.CaptchaGenerator;
import com.unionpay.hkapp.utils.DeviceUtils;
import com.unionpay.hkapp.utils.PasswordValidator;
import com.unionpay.hkapp.utils.PreferenceHelper;
import com.unionpay.hkapp.utils.StringHelper;
import com.unionpay.hkapp.widget.SecureKeyboard;

import api.ApiCallback;
import net.ApiResponse;

import ui.LoginView;

import di.ActivityComponent;

import mvp.presenter.LoginPresenter;
import mvp.presenter.MvpPresenter;

import entity.JsonResponse;

import fingerprint.FingerprintHelper;

import com.unionpay.hkapp.widget.FingerprintDialog;

/**
 * Implements ApiCallback so that network results reach onSuccess and onFailure, and LoginView so
 * the presenter can show and hide the loading dialog.
 */
public class LoginActivity extends BaseMvpActivity
        implements LoginView, ApiCallback{

    /**
     * Filled by component.inject(this) in setPresenter and returned from getPresenter; every
     * request this screen sends goes through it.
     */
    @Inject
    LoginPresenter presenter;

    //计算点击返回的时间间隔
    private long lastBackPressTime;
    @BindView(R.id.iv_captchaCode)
    ImageView ivCaptchaCode;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_forgetPwd)
    TextView tvForgetPwd;
    @BindView(R.id.tv_fingerprint_login)
    TextView tvFingerprintLogin;
    @BindView(R.id.rl_intl)
    RelativeLayout rlIntl;
    @BindView(R.id.et_mobilePhone)
    EditText etMobilePhone;
    @BindView(R.id.et_loginPwd)
    EditText etLoginPwd;
    @BindView(R.id.tv_intlTel)
    TextView tvIntlTel;
    @BindView(R.id.et_captchaCode)
    EditText etCaptchaCode;
    @BindView(R.id.spinner)
    AppCompatSpinner spinner;
    @BindView(R.id.checkbox)
    AppCompatCheckBox checkbox;
    @BindView(R.id.iv_down_spinner)
    ImageView ivDownSpinner;
    @BindView(R.id.tv_remember)
    TextView tvRemember;
    @BindView(R.id.iv_eye)
    ImageView ivEye;

    @BindView(R.id.keyboard_view)
    KeyboardView keyboardView;
    @BindView(R.id.relativeLayoutBoardTitle)
    RelativeLayout relativeLayoutBoardTitle;
    @BindView(R.id.left_clear_btn)
    Button leftClearBtn;
    @BindView(R.id.ritht_ok_btn)
    Button rithtOkBtn;

    /**
     * Built in initData; it stays null before then, and the rl_intl click handler checks for that.
     */
    private CountryIntlListFragment countryListFragment;
    /**
     * The captcha text drawn by CaptchaGenerator for the latest reply, which doLogin compares
     * against without regard to case. It stays null until the first captcha reply arrives, so any
     * non-empty input fails the check until then.
     */
    private String captchaCode;
    private FingerprintHelper fingerprintHelper;
    /**
     * Holds the matchMax flag from the most recent failed fingerprint attempt.
     */
    private boolean wrongFingerprint;

    /**
     * Exits only when two back presses come within 800 ms. Example: a press at t=1000 shows the
     * toast and stores 1000; a press at t=1500 has a gap of 500 and exits; a press at t=2000 has a
     * gap of 1000, so it shows the toast again and stores 2000.
     */
    protected void handleBackPress() {
        long currentTime = System.currentTimeMillis();

        if (currentTime - lastBackPressTime > 800) {
            Toast.makeText(this, getResources().getString(R.string.press_again_to_exit_app), Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentTime;
        } else {
            UPApplication.getInstance().exitApp();
        }
    }


    //是否记住账号
    private boolean isRemembered;
    /**
     * Loaded from preferences in initData only when isRemembered is true, and then used to prefill
     * the country code and phone fields.
     */
    private String intlTelCode;
    private String mobileNo;
    /**
     * True while etLoginPwd shows bullets. The iv_eye handler flips it and passes it to
     * passwordKeyboard.setMaskInput.
     */
    private boolean passwordHidden;
    /**
     * Holds the real password typed on the in-app keyboard; doLogin reads it, and onStop and the
     * password touch handler clear it.
     */
    private SecureKeyboard passwordKeyboard;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initActivity() {
        super.initActivity();
        isImmersive = false;
        useStatusBarColor = true;

        // initData reads this flag to decide whether to prefill the saved number, so it must be
        // loaded here.
        isRemembered = PreferenceHelper.getInstance().init(activity).getBoolean("isRemembered");
    }

    @Override
    protected boolean isSecureWindow() {
        return true;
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

    @Override
    protected void setupStatusBar() {
        super.setupStatusBar();
    }

    /**
     * Picks the branch by response.requestCode. Codes not listed fall through to default and are
     * ignored.
     */
    @Override
    public void onSuccess(ApiResponse<JsonResponse> response) {
        switch (response.requestCode) {
            // 验证码
            case 35020:
                // A reply whose data is not a String leaves encryptedCode empty, so the isEmpty
                // check returns before the image is touched. Otherwise the first four characters
                // of the decoded text become the preset captcha.
                if (response.success) {
                    JsonResponse jsonResponse = response.data;
                    if (jsonResponse == null)   return;
                    Object data = jsonResponse.getData();
                    if (data == null)   return;
                    String encryptedCode = "";
                    if (data instanceof String) {
                        encryptedCode = (String) data;
                        try {
                            encryptedCode = StringHelper.decode(encryptedCode).substring(0, 4);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (TextUtils.isEmpty(encryptedCode)) return;
                    CaptchaGenerator.getInstance().setPresetCode(encryptedCode);
                    ivCaptchaCode.setImageBitmap(CaptchaGenerator.getInstance().createCaptchaBitmap());
                    // Reads the code back from the generator, so doLogin compares against exactly
                    // what is drawn in ivCaptchaCode.
                    captchaCode = CaptchaGenerator.getInstance().getCode();
                }
                break;
            // 指纹登录状态
            case 26299:
                if (response.success) {
                    JsonResponse jsonResponse = response.data;
                    if (jsonResponse == null) return;
                    Object data = jsonResponse.getData();
                    // String concatenation turns a null data into "null", so the isEmpty check
                    // only catches an empty string. "1" asks for one password login first, "0"
                    // goes on to requestFingerprintLogin, and any other value does nothing.
                    String flag = "" + data;
                    if (TextUtils.isEmpty(flag)) return;
                    if (TextUtils.equals("1", flag)) {
                        // 返回值为1，需要用户密码登录一次
                        showDialogWithButton(activity, 4914,
                                getResources().getString(R.string.password_login_is_required_before_enabling_fingerprint_login),
                                getResources().getString(R.string.ok), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismissAlertDialog();
                                    }
                                });
                    } else if (TextUtils.equals("0", flag)) {
                        // 返回值为0，继续调接口进行指纹登录验证
                        presenter.requestFingerprintLogin(tvIntlTel.getText().toString().trim(), etMobilePhone.getText().toString().trim());
                    }
                } else {
                    showDialogWithButton(this,
                            4914, response.message,
                            getResources().getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissAlertDialog();
                                }
                            });
                }
                break;
            // 指纹登录结果
            case 26282:
                if (response.success) {
                    // The remember choice is saved only after a successful login. Unchecking
                    // clears just the flag, and initData then ignores any old number still stored.
                    if (checkbox.isChecked()) {
                        PreferenceHelper.getInstance().init(activity).putBoolean("isRemembered", true);
                        PreferenceHelper.getInstance().init(activity).putString("intlTelCode", tvIntlTel.getText().toString().trim());
                        PreferenceHelper.getInstance().init(activity).putString("mobileNo", etMobilePhone.getText().toString().trim());
                    } else {
                        PreferenceHelper.getInstance().init(activity).putBoolean("isRemembered", false);
                    }
                    // The fingerprint path stores the phone number as the user id, while the
                    // password path below sets the register flag instead.
                    AppModel.getAppModel().setIsLogin(true);
                    AppModel.getAppModel().setUserId(etMobilePhone.getText().toString().trim());
                    startActivity(new Intent(this, MainActivity.class));
                    // Finishing removes the login screen, so Back from MainActivity does not
                    // return to it.
                    finish();
                } else {
                    showDialogWithButton(activity,
                            4914, response.message,
                            getResources().getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissAlertDialog();
                                }
                            });
                }
                break;
            // 密码登录结果
            case 17476:
                if (response.success) {
                    AppModel.getAppModel().setIsLogin(true);
                    AppModel.getAppModel().setIsRegister(true);
                    startActivity(new Intent(activity, MainActivity.class));
                    // The preferences are written after MainActivity is started but before finish,
                    // so the remembered number is stored either way.
                    if (checkbox.isChecked()) {
                        PreferenceHelper.getInstance().init(activity).putBoolean("isRemembered", true);
                        PreferenceHelper.getInstance().init(activity).putString("intlTelCode", tvIntlTel.getText().toString().trim());
                        PreferenceHelper.getInstance().init(activity).putString("mobileNo", etMobilePhone.getText().toString().trim());
                    } else {
                        PreferenceHelper.getInstance().init(activity).putBoolean("isRemembered", false);
                    }
                    finish();
                } else {
                    // When response.code is 95, a two-button dialog is shown. Confirm opens
                    // OTPVerificationActivity with the entered number and the checkbox state, and
                    // its result returns to onActivityResult under 0x11.
                    if (response.code == 95) {
                        showDialogWithTwoButtons(activity, 4641, response.message,
                                getResources().getString(R.string.ok),
                                getResources().getString(R.string.cancel),
                                v -> {
                                    switch (v.getId()) {
                                        case R.id.tv_confirm:
                                            Intent intent = new Intent(activity, OTPVerificationActivity.class);
                                            intent.putExtra("intlTelCode", tvIntlTel.getText().toString().trim());
                                            intent.putExtra("mobileNo", etMobilePhone.getText().toString().trim());
                                            intent.putExtra("isRemembered", checkbox.isChecked());
                                            startActivityForResult(intent, 0x11);
                                            dismissAlertDialog();
                                            break;
                                        case R.id.tv_cancel:
                                            dismissAlertDialog();
                                            break;
                                    }
                                });
                    } else {
                        showDialogWithButton(activity,
                                4914, response.message,
                                getResources().getString(R.string.ok), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismissAlertDialog();
                                    }
                                });
                        // Any other failed password login fetches a new captcha, so captchaCode is
                        // replaced and the old answer no longer matches.
                        presenter.queryVerifyCodeNumber();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Every request gets the same generic busy message, whatever the exception or requestCode.
     */
    @Override
    public void onFailure(Exception e, int requestCode) {
        showDialogWithButton(activity,
                4914,
                getResources().getString(R.string.system_busy_please_try_again_later),
                getResources().getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                    }
                });
    }

    @Override
    protected void setPresenter(ActivityComponent component) {
        component.inject(this);
    }

    @Override
    protected void initData() {
        // setupTouchListeners runs first because it creates passwordKeyboard, which onStop and
        // doLogin use without a null check.
        super.initData();
        // 初始化密码键盘并绑定触摸事件
        setupTouchListeners();
        // 初始化国际电码选择
        countryListFragment = new CountryIntlListFragment();
        // With remember on, the saved code and number fill the fields and the checkbox is ticked,
        // so a later login saves them again.
        if (isRemembered) {
            intlTelCode = PreferenceHelper.getInstance().init(activity).getString("intlTelCode");
            mobileNo = PreferenceHelper.getInstance().init(activity).getString("mobileNo");
            tvIntlTel.setText(intlTelCode);
            etMobilePhone.setText(mobileNo);
            checkbox.setChecked(true);
        } else {
            checkbox.setChecked(false);
        }
        // 创建FingerprintHelper实例
        fingerprintHelper = new FingerprintHelper(activity);
        // The helper is enabled and initialised before any hardware or enrollment query below.
        fingerprintHelper.setEnabled(true);
        fingerprintHelper.init();
        // 检查设备硬件是否支持指纹登录功能，显示是否隐藏”指纹登录“
        if (!fingerprintHelper.isHardwareDetected() || !fingerprintHelper.hasEnrolledFingerprints()) {
            tvFingerprintLogin.setVisibility(View.GONE);
        } else {
            tvFingerprintLogin.setVisibility(View.VISIBLE);
        }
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
    }

    /**
     * Shows the selected dialing code with a "+" in front, so an intl of "852" displays as "+852".
     * Items that are not CountryIntlModel, or have an empty code, leave the field as it is.
     */
    @Override
    public void onCountrySelected(Object item) {
        if (item instanceof CountryIntlModel) {
            if (!TextUtils.isEmpty(((CountryIntlModel) item).getIntl())) {
                tvIntlTel.setText("+" + ((CountryIntlModel) item).getIntl());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0x11 matches the OTP request started from the password-login failure dialog. RESULT_OK
        // closes this screen, and any other result leaves it open.
        switch (requestCode) {
            case 0x11:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    // 捕获返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBackPress();
                // Returning true consumes the back key, so the default handling never runs and
                // only handleBackPress decides whether to exit.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 请求验证码数字
        presenter.queryVerifyCodeNumber();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Clears both the visible text and the keyboard buffer, so the password does not survive
        // leaving the screen. This relies on passwordKeyboard having been created in initData.
        etLoginPwd.setText("");
        passwordKeyboard.clearInputBuffer();
    }

    /**
     * 指纹登录校验
     */
    private void checkFingerprintLogin() {
        // 检查设备硬件是否支持指纹登录功能
        if (!fingerprintHelper.isHardwareDetected() || !fingerprintHelper.hasEnrolledFingerprints()) {
            Toast.makeText(activity, getResources().getString(R.string.the_device_hardware_does_not_support_fingerprint_login), Toast.LENGTH_SHORT).show();
            return;
        }
        // 检查是否输入了手机号码，没有输入，弹出提示框
        if (TextUtils.isEmpty(etMobilePhone.getText().toString().trim())) {
            showDialogWithButton(this, 4914,
                    getResources().getString(R.string.please_enter_mobile_number),
                    getResources().getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                        }
                    });
            return;
        }
        String deviceID = DeviceUtils.getDeviceId(getApplicationContext());
        if (TextUtils.isEmpty(deviceID)) {
            return;
        }
        showCancelableDialog(activity, 3549, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_cancel:
                        fingerprintHelper.cancel();
                        dismissAlertDialog();
                        break;
                    case R.id.tv_confirm:
                        // Confirm opens ForgetLoginPwdActivity without dismissing the dialog or
                        // cancelling authentication.
                        startActivity(new Intent(activity, ForgetLoginPwdActivity.class));
                        break;
                }
            }
        });
        fingerprintHelper.authenticate(3, new FingerprintDialog.FingerprintCallback() {
            @Override
            public void onSucceeded() {
                // The dialog is dismissed before the request is sent, and the helper is cancelled
                // afterwards.
                dismissAlertDialog();
                presenter.requestCheckFingerprintOpen(tvIntlTel.getText().toString().trim(), etMobilePhone.getText().toString().trim(), "0",
                        DeviceUtils.getDeviceId(getApplicationContext()));
                fingerprintHelper.cancel();
            }

            @Override
            public void onFailed(boolean matchMax) {
                Toast.makeText(activity, getResources().getString(R.string.wrong_fingerprint), Toast.LENGTH_SHORT).show();
                wrongFingerprint = matchMax;
                // Every failure path cancels the helper and then resets it, so another tap on the
                // fingerprint entry starts a fresh attempt.
                fingerprintHelper.cancel();
                fingerprintHelper.reset();
            }

            @Override
            public void onLocked() {
                Toast.makeText(activity, getResources().getString(R.string.device_locked), Toast.LENGTH_SHORT).show();
                fingerprintHelper.cancel();
                fingerprintHelper.reset();
            }

            @Override
            public void onError(int remainTimes) {
                Toast.makeText(activity, getResources().getString(R.string.not_match), Toast.LENGTH_SHORT).show();
                fingerprintHelper.cancel();
                fingerprintHelper.reset();
            }
        });
    }

    private void setupTouchListeners() {
        // Builds the in-app keyboard for the password field with masking on, matching
        // passwordHidden = true.
        passwordKeyboard = new SecureKeyboard(this, etLoginPwd,true,1);
        passwordHidden = true;
        passwordKeyboard.setMaskInput(true);

        etLoginPwd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etLoginPwd.requestFocus();
                etLoginPwd.setCursorVisible(true);
                // Each touch wipes both the field and the buffer, so touching the password again
                // always starts typing from empty.
                etLoginPwd.setText("");
                disableSoftInputOnFocus(etLoginPwd);
                passwordKeyboard.clearInputBuffer();
                passwordKeyboard.showKeyboard();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etLoginPwd.getWindowToken(), 0); // 隐藏系统键盘
                // Returning true consumes the touch, so the EditText's own handling does not run;
                // that is why focus and cursor are set by hand above.
                return true;
            }
        });

        etMobilePhone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etMobilePhone.requestFocus();
                etMobilePhone.setCursorVisible(true);
                // Hides the in-app password keyboard before the system keyboard is forced up for
                // the phone field.
                if (passwordKeyboard.isShowing()) {
                    passwordKeyboard.hideKeyboard();
                }
                // Moves the cursor to the end of the number, because the consumed touch never
                // places it.
                etMobilePhone.setSelection(etMobilePhone.getText().toString().length());
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(etMobilePhone, InputMethodManager.SHOW_FORCED);
                return true;
            }
        });
        etCaptchaCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etCaptchaCode.requestFocus();
                etCaptchaCode.setCursorVisible(true);
                // Like the phone field, this closes the in-app keyboard and forces the system
                // keyboard for captcha entry.
                if (passwordKeyboard.isShowing()) {
                    passwordKeyboard.hideKeyboard();
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(etCaptchaCode, InputMethodManager.SHOW_FORCED);
                return true;
            }
        });
    }

    @OnClick({R.id.iv_captchaCode, R.id.tv_login, R.id.tv_register,
            R.id.tv_forgetPwd, R.id.tv_fingerprint_login, R.id.rl_intl, R.id.iv_eye})
    public void onViewClicked(View view) {
        // One Intent is shared, and only the register and forgot-password cases give it a target
        // class.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_captchaCode:
                presenter.queryVerifyCodeNumber();
                break;
            case R.id.tv_login:
                doLogin();
                break;
            case R.id.tv_register:
                intent.setClass(activity, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_forgetPwd:
                intent.setClass(activity, ForgetLoginPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_fingerprint_login:
                checkFingerprintLogin();
                break;
            case R.id.rl_intl:
                if (countryListFragment == null) {
                    return;
                }
                // Stops a second show while the fragment is already attached, for example after a
                // quick double tap.
                if (countryListFragment.isAdded()) return;
                countryListFragment.show(getSupportFragmentManager(), "LoginActivity");
                break;
            case R.id.iv_eye:
                // Reveal: the icon and flag flip first; an empty field returns at that point.
                // Otherwise the buffer's plain text is written into the field, with the cursor at
                // the length of the old masked text.
                if (passwordHidden) {
                    String textStr = etLoginPwd.getText().toString();
                    ivEye.setImageResource(R.drawable.eye_open);
                    passwordHidden = !passwordHidden;
                    if (passwordKeyboard != null) {
                        passwordKeyboard.setMaskInput(passwordHidden);
                    }
                    if (TextUtils.isEmpty(textStr)) return;
                    if (passwordKeyboard != null) {
                        etLoginPwd.setText(passwordKeyboard.getInputBuffer());
                        etLoginPwd.setSelection(textStr.length());
                    }
                } else {
                    // Hide: each visible character is replaced with "•", so an 8-character
                    // password shows as 8 bullets and the cursor goes to the end. The real value
                    // stays in the keyboard buffer.
                    ivEye.setImageResource(R.drawable.eye_close);
                    passwordHidden = !passwordHidden;
                    passwordKeyboard.setMaskInput(passwordHidden);
                    String textStr = etLoginPwd.getText().toString();
                    if (TextUtils.isEmpty(textStr)) return;
                    StringBuilder text = new StringBuilder();
                    for (int i = 0; i < textStr.length(); i++) {
                        text.append("•");
                    }
                    etLoginPwd.setText(text.toString());
                    etLoginPwd.setSelection(text.toString().length());
                }

                break;
            default:
                break;
        }
    }

    /**
     * 登录
     */
    private void doLogin() {
        if (TextUtils.isEmpty(etMobilePhone.getText().toString().trim())) {
            showDialogWithButton(this, 4914,
                    getResources().getString(R.string.please_enter_mobile_number),
                    getResources().getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                        }
                    });
            return;
        }
        // Reads the keyboard buffer rather than etLoginPwd, which may only hold bullets.
        String password = passwordKeyboard.getInputBuffer();
        if (TextUtils.isEmpty(password)) {
            showDialogWithButton(this, 4914,
                    getResources().getString(R.string.please_enter_password),
                    getResources().getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                        }
                    });
            return;
        }
        if (!PasswordValidator.isValid(password)) {
            showDialogWithButton(this, 4914,
                    getResources().getString(R.string.password_must_be_8_to_11_alphanumeric_characters),
                    getResources().getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                        }
                    });
            return;
        }
        if (TextUtils.isEmpty(etCaptchaCode.getText().toString().trim())) {
            showDialogWithButton(this, 4914,
                    getResources().getString(R.string.please_enter_captcha_code),
                    getResources().getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                        }
                    });
            return;
        }
        // Both sides are lowercased, so a drawn "aB3x" matches typed "AB3X". A null captchaCode
        // stays null and never equals the non-empty input.
        String code = captchaCode == null ? null : captchaCode.toLowerCase();
        if (!TextUtils.equals(etCaptchaCode.getText().toString().trim().toLowerCase(), code)) {
            showDialogWithButton(this, 4914,
                    getResources().getString(R.string.incorrect_captcha_code),
                    getResources().getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                        }
                    });
            return;
        }
        initHttpClient();
        // The push device token is fetched only when registrationId is empty, and then kept on the
        // application for later logins.
        if (TextUtils.isEmpty(UPApplication.getInstance().registrationId)) {
            UPApplication.getInstance().registrationId = PushClientManager.getDefaultClient().getDeviceToken();
        }
        presenter.requestLogin(tvIntlTel.getText().toString().trim(), etMobilePhone.getText().toString().trim(), password,
                DeviceUtils.getDeviceId(activity), "0", UPApplication.getInstance().registrationId, etCaptchaCode.getText().toString().trim());
    }

    /**
     * Only closes the loading dialog; it does not resend any request.
     */
    public void onRetry() {
        dismissLoadingDialog();
    }

}
