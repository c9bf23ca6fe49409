/*
 * Runs a sign-up screen where the user gives a country prefix and phone number, a password typed
 * twice on a custom SecureKeyboard, a captcha and an SMS code, and then submits them through the
 * injected RegisterPresenter. Server replies come back through onSuccess and onFailure and are
 * told apart by request code. A fetched code is drawn into the captcha image, an SMS send starts
 * the countdown, and a registration result opens RegisterFlagActivity. One SecureKeyboard serves
 * both password fields, and its result code (1 or 2) decides which field's delayed TextWatcher
 * copies the keyboard buffer into loginPwdText or loginPwdConfirmText. The submit checks and the
 * register call read those two strings, not the EditText contents.
 */
package com.unionpay.hkapp.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.BindView;
import butterknife.OnClick;

import com.unionpay.hk33finance.R;
import com.unionpay.hkapp.fragment.CountryIntlListFragment;
import com.unionpay.hkapp.model.CountryIntlModel;
import com.unionpay.hkapp.utils.CaptchaGenerator;
import com.unionpay.hkapp.utils.DensityUtils;
import com.unionpay.hkapp.utils.DeviceUtils;
import com.unionpay.hkapp.utils.PasswordValidator;
import com.unionpay.hkapp.utils.StringHelper;
import com.unionpay.hkapp.widget.SecureKeyboard;
import com.unionpay.hkapp.widget.TimingTextView;

import config.ApiParams;
import ui.RegisterView;
import di.ActivityComponent;
import entity.JsonResponse;
import api.ApiCallback;
import net.ApiResponse;
import mvp.presenter.MvpPresenter;
import mvp.presenter.RegisterPresenter;

import javax.inject.Inject;

/**
 * Acts as the RegisterView for the presenter and as the ApiCallback that receives its network
 * results.
 */
public class RegisterActivity extends BaseMvpActivity implements RegisterView, ApiCallback {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_intlTel)
    TextView tvIntlTel;
    @BindView(R.id.et_mobilePhone)
    EditText etMobilePhone;
    /**
     * Its visible text can be the real password or a row of bullets, depending on the eye toggle;
     * the value that is checked and sent is kept in loginPwdText.
     */
    @BindView(R.id.et_loginPwd)
    EditText etLoginPwd;
    @BindView(R.id.iv_eye)
    ImageView ivEye;
    @BindView(R.id.spinner)
    AppCompatSpinner spinner;
    @BindView(R.id.et_loginPwdConfirm)
    EditText etLoginPwdConfirm;
    @BindView(R.id.iv_eye_confirm)
    ImageView ivEyeConfirm;
    @BindView(R.id.et_captchaCode)
    EditText etCaptchaCode;
    @BindView(R.id.iv_captchaCode)
    ImageView ivCaptchaCode;
    @BindView(R.id.et_smsCode)
    EditText etSmsCode;
    /**
     * Its countdown starts only after a successful SMS-send response, never on the click itself.
     */
    @BindView(R.id.tv_timing)
    TimingTextView tvTiming;
    @BindView(R.id.checkbox)
    AppCompatCheckBox checkbox;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;
    @BindView(R.id.submit)
    TextView submit;

    /**
     * The block that animateTipIn and animateTipOut slide by 20 dp while tvHint is shown or
     * hidden.
     */
    @BindView(R.id.ll_animation)
    LinearLayout llAnimation;
    @BindView(R.id.tv_hint)
    TextView tvHint;

    /**
     * Created lazily on first use and then reused, so its end listener always acts on the views
     * from the first call.
     */
    private ObjectAnimator showTipAnimator;
    private ObjectAnimator hideTipAnimator;

    @BindView(R.id.keyboard_view)
    KeyboardView keyboardView;
    @BindView(R.id.relativeLayoutBoardTitle)
    RelativeLayout relativeLayoutBoardTitle;

    @BindView(R.id.left_clear_btn)
    Button leftClearBtn;
    @BindView(R.id.ritht_ok_btn)
    Button rithtOkBtn;

    /**
     * One keyboard shared by both password fields; touch and eye handlers retarget it with
     * setInputEditText and setResultCode before it is used.
     */
    private SecureKeyboard keyboard;
    /**
     * Passed straight to keyboard.setMaskInput; it starts true and each tap on iv_eye flips it.
     */
    private boolean loginPwdVisible;
    private boolean loginPwdConfirmVisible;
    private CountryIntlListFragment countryListFragment;

    /**
     * The code last drawn into ivCaptchaCode; the SMS and submit checks compare the typed captcha
     * against it, ignoring case.
     */
    private String captchaCode;

    /**
     * Slides v from 0 to 20 dp down over 250 ms; only when the slide ends does tip appear and v's
     * top margin drop to 0, so the tip takes up the space the margin held.
     */
    private void animateTipIn(View v, View tip) {
        if (showTipAnimator == null) {
            int[] locations = new int[2];
            v.getLocationOnScreen(locations);
            Rect rect = new Rect();
            v.getGlobalVisibleRect(rect);

            showTipAnimator = ObjectAnimator.ofFloat(v,"translationY",0f, DensityUtils.dpToPx(activity,20));
            showTipAnimator.setDuration(250);
            showTipAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(final Animator animator) {

                }

                @Override
                public void onAnimationEnd(final Animator animator) {
                    // The translation stays at 20 dp after the end, and animateTipOut later
                    // animates it back to 0.
                    tip.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
                    layoutParams.topMargin = 0;
                    v.setLayoutParams(layoutParams);

                }

                @Override
                public void onAnimationCancel(final Animator animator) {

                }

                @Override
                public void onAnimationRepeat(final Animator animator) {

                }
            });
        }
        showTipAnimator.start();
    }

    /**
     * Reverses animateTipIn: v slides from 20 dp back to 0, and at the end its top margin returns
     * to 15 dp while tip is removed from layout.
     */
    private void animateTipOut(View v, View tip) {
        if (hideTipAnimator == null) {
            int[] locations = new int[2];
            v.getLocationOnScreen(locations);
            Rect rect = new Rect();
            v.getGlobalVisibleRect(rect);
            hideTipAnimator = ObjectAnimator.ofFloat(v,"translationY",DensityUtils.dpToPx(activity,20),0f);
            hideTipAnimator.setDuration(250);
            hideTipAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(final Animator animator) {

                }

                @Override
                public void onAnimationEnd(final Animator animator) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
                    //值为隐藏tip的距顶高度，并且隐藏tip
                    layoutParams.topMargin = DensityUtils.dpToPx(activity,15);
                    v.setLayoutParams(layoutParams);
                    tip.setVisibility(View.GONE);

                }

                @Override
                public void onAnimationCancel(final Animator animator) {

                }

                @Override
                public void onAnimationRepeat(final Animator animator) {

                }
            });
        }
        hideTipAnimator.start();
    }

    @Override
    protected void initActivity() {
        super.initActivity();
        // Set after super.initActivity(), so this value overrides whatever the base initialisation
        // left in the flag.
        isImmersive = false;
    }

    @Override
    public void onSuccess(ApiResponse<JsonResponse> result) {
        switch (result.requestCode) {
            // Captcha-code reply: a String payload becomes the preset code of CaptchaGenerator,
            // which then draws it. A missing data object, a null payload or an empty code returns
            // early and leaves the old captcha on screen.
            case 35020: {
                if (result.success) {
                    final JsonResponse data = result.data;
                    if (data == null) {
                        return;
                    }

                    Object payload = data.getResult();
                    if(payload == null) {
                        return;
                    }
                    String code = "";
                    // A payload that is not a String leaves code empty, so the check below
                    // returns.
                    if (payload instanceof String) {
                        code = (String) payload;
                        try{
                            // Keeps the first four characters of the transformed text, e.g.
                            // "a7Kq9" becomes "a7Kq". If transform throws or gives fewer than four
                            // characters, the exception is swallowed and code keeps the raw
                            // payload.
                            code = StringHelper.transform(code).substring(0, 4);
                        }catch(Exception e){e.printStackTrace();}
                    }

                    if( TextUtils.isEmpty(code)){
                        return;
                    }

                    CaptchaGenerator.getInstance().setPresetCode(code);

                    Bitmap bitmap = CaptchaGenerator.getInstance().createCaptchaBitmap();
                    ivCaptchaCode.setImageBitmap(bitmap);

                    // Read back from the generator after drawing, so the stored code always
                    // matches the image just set.
                    captchaCode = CaptchaGenerator.getInstance().getCode();
                }
                break;
            }

            // Registration reply: RegisterFlagActivity always opens, with flag true on success, or
            // flag false plus the server message as failReason. On failure a fresh captcha is also
            // requested to replace the one just used.
            case 13107: {
                Intent intent = new Intent(activity,RegisterFlagActivity.class);
                if (result.success) {
                    intent.putExtra("flag",true);
                } else {
                    intent.putExtra("flag",false);
                    intent.putExtra("failReason",result.message);
                    presenter.requestVerifyCodeNumber();
                }
                startActivity(intent);
                break;
            }

            // SMS-send reply: success starts the countdown; failure shows the server message and
            // requests a new captcha, which the user must re-enter before trying again.
            case 4369: {
                if (result.success) {
                    tvTiming.startCountdown();
                } else {
                    showDialogWithButton(activity, 4914, result.message, getResources().getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                        }
                    });
                    presenter.requestVerifyCodeNumber();
                }
                break;
            }
        }
    }

    @Override
    public void onFailure(Exception ex, int requestCode) {
        showDialogWithButton(activity, 4914, getResources().getString(R.string.system_busy_please_try_again_later),
                getResources().getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                    }
                });
    }

    /**
     * Null until setPresenter runs activityComponent.inject(this); every presenter call in this
     * class depends on that injection.
     */
    @Inject
    RegisterPresenter presenter;
    @Override
    protected void setPresenter(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    /**
     * The password as the keyboard buffers it, copied in by the etLoginPwd watcher; submit
     * validates and sends this instead of the EditText text, which may be bullets.
     */
    private String loginPwdText;
    private String loginPwdConfirmText;
    @Override
    protected void initViews() {
        super.initViews();

        etLoginPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // The buffer is read on the handler 10 ms after the edit, not inside the callback,
                // so it sees the buffer as it stands once the posted runnable runs.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Because the keyboard is shared, this result-code check keeps typing
                        // aimed at the confirm field from overwriting loginPwdText.
                        if (keyboard.getResultCode() == 1) {
                            loginPwdText = keyboard.getInputBuffer();
                        }
                    }
                }, 10);
            }
        });

        etLoginPwdConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Mirror of the password watcher: only result code 2, set when the confirm
                        // field is targeted, updates loginPwdConfirmText.
                        if (keyboard.getResultCode() == 2) {
                            loginPwdConfirmText = keyboard.getInputBuffer();
                        }
                    }
                }, 10);
            }
        });

    }

    @Override
    protected void setupStatusBar() {
        super.setupStatusBar();
    }

    @Override
    protected void initData() {
        super.initData();

        countryListFragment = new CountryIntlListFragment();

        String agree_to_the = getResources().getString(R.string.agree_to_the);
        String terms_and_conditions = getResources().getString(R.string.terms_and_conditions);
        // The terms part is wrapped in a red font tag, which Html.fromHtml turns into a colored
        // span after the plain lead-in text.
        String text = agree_to_the + "<font color= \"#ff0000\">" + terms_and_conditions + "</font>";
        tvProtocol.setText(Html.fromHtml(text));
        tvPrivacy.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The keyboard starts attached to etLoginPwd; the touch and eye handlers below retarget it
        // to whichever password field is in use.
        keyboard = new SecureKeyboard(this, etLoginPwd, true, 1);
        // Both flags start true, so the first touch on either password field hands true to
        // setMaskInput.
        loginPwdVisible = true;
        loginPwdConfirmVisible = true;

        etLoginPwd.setOnTouchListener(new View.OnTouchListener() {
            // Consumes every motion event of the touch by returning true, so the default EditText
            // handling does not run, and restarts entry from an empty field each time.
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                keyboard.setInputEditText(etLoginPwd);
                keyboard.setMaskInput(loginPwdVisible);
                etLoginPwd.requestFocus();
                etLoginPwd.setCursorVisible(true);

                // This setText fires the watcher, whose delayed read runs after clearInputBuffer
                // and setResultCode(1) below, so loginPwdText picks up the cleared buffer.
                etLoginPwd.setText("");
                //禁用系统键盘编辑框
                disableSoftInputOnFocus(etLoginPwd);
                keyboard.clearInputBuffer();
                keyboard.showKeyboard();
                keyboard.setResultCode(1);

                // The system keyboard is hidden explicitly in case it was already open for another
                // field.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etLoginPwd.getWindowToken(), 0);

                // The hint is shown only while the password field is in use; touching any other
                // field slides it away.
                if (tvHint.getVisibility() == View.GONE) {
                    //动画向下
                    animateTipIn(llAnimation,tvHint);
                }

                return true;

            }
        });

        etLoginPwdConfirm.setOnTouchListener(new View.OnTouchListener() {
            // Same flow as the password field but with result code 2, so typing goes into
            // loginPwdConfirmText, and the hint is hidden instead of shown.
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                keyboard.setInputEditText(etLoginPwdConfirm);
                keyboard.setMaskInput(loginPwdConfirmVisible);
                etLoginPwdConfirm.requestFocus();
                etLoginPwdConfirm.setCursorVisible(true);

                etLoginPwdConfirm.setText("");
                //禁用系统键盘编辑框
                disableSoftInputOnFocus(etLoginPwdConfirm);
                keyboard.clearInputBuffer();
                keyboard.showKeyboard();
                keyboard.setResultCode(2);

                // The field was just cleared, so this places the cursor at position 0.
                etLoginPwdConfirm.setSelection(etLoginPwdConfirm.getText().toString().length());
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etLoginPwdConfirm.getWindowToken(), 0);
                if (tvHint.getVisibility() == View.VISIBLE) {
                    //动画向上
                    animateTipOut(llAnimation,tvHint);
                }
                return true;

            }
        });

        etMobilePhone.setOnTouchListener(new View.OnTouchListener() {
            // Plain-text fields switch back from the secure keyboard: it is hidden if showing and
            // the system keyboard is forced open for this field.
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                etMobilePhone.requestFocus();
                etMobilePhone.setCursorVisible(true);

                if (keyboard.isShowing()) {
                    keyboard.hideKeyboard();
                }

                // Puts the cursor after any digits already typed rather than where the finger
                // landed.
                etMobilePhone.setSelection(etMobilePhone.getText().toString().length());
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etMobilePhone, InputMethodManager.SHOW_FORCED);
                if (tvHint.getVisibility() == View.VISIBLE) {
                    //动画向上
                    animateTipOut(llAnimation,tvHint);

                }
                return true;

            }
        });

        // Same switch to the system keyboard as the phone field, for captcha entry.
        etCaptchaCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                etCaptchaCode.requestFocus();
                etCaptchaCode.setCursorVisible(true);

                if (keyboard.isShowing()) {
                    keyboard.hideKeyboard();
                }

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etCaptchaCode, InputMethodManager.SHOW_FORCED);
                if (tvHint.getVisibility() == View.VISIBLE) {
                    //动画向上
                    animateTipOut(llAnimation,tvHint);

                }
                return true;


            }
        });

        // Same switch to the system keyboard, for the SMS code.
        etSmsCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                etSmsCode.requestFocus();
                etSmsCode.setCursorVisible(true);

                if (keyboard.isShowing()) {
                    keyboard.hideKeyboard();
                }

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etSmsCode, InputMethodManager.SHOW_FORCED);

                if (tvHint.getVisibility() == View.VISIBLE) {
                    //动画向上
                    animateTipOut(llAnimation,tvHint);
                }
                return true;


            }
        });

        // Draws whatever code the generator holds before any server code arrives; a successful
        // captcha reply later replaces both the image and captchaCode.
        Bitmap bitmap = CaptchaGenerator.getInstance().createCaptchaBitmap();
        ivCaptchaCode.setImageBitmap(bitmap);

        captchaCode = CaptchaGenerator.getInstance().getCode();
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
        presenter.requestVerifyCodeNumber();
        presenter.clearSmsSession();
    }

    @OnClick({R.id.iv_close, R.id.rl_intl, R.id.iv_eye, R.id.iv_eye_confirm, R.id.iv_captchaCode,
            R.id.tv_timing, R.id.submit,R.id.tv_privacy,R.id.tv_protocol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            // isAdded() is true while the picker is showing, which stops a second tap from adding
            // it twice.
            case R.id.rl_intl:
                if (countryListFragment == null) {
                    return;
                }
                if (countryListFragment.isAdded()) {
                    return;
                }
                countryListFragment.show(getSupportFragmentManager(), "RegisterActivity");
                break;

            // Retargets the keyboard to the password field, refills its buffer from loginPwdText,
            // then flips loginPwdVisible and swaps the field between the stored text and bullets.
            case R.id.iv_eye: {
                etLoginPwd.requestFocus();
                keyboard.setInputEditText(etLoginPwd);
                keyboard.setResultCode(1);
                keyboard.appendInput(loginPwdText);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etLoginPwd.getWindowToken(), 0);

                if (loginPwdVisible) {
                    // Read before any setText here, so a field that was empty stays empty and the
                    // method returns after only the icon and mask change.
                    String s = etLoginPwd.getText().toString();
                    ivEye.setImageResource(R.drawable.eye_open);
                    loginPwdVisible = !loginPwdVisible;
                    if (keyboard != null) {
                        keyboard.setMaskInput(loginPwdVisible);
                    }
                    if (TextUtils.isEmpty(s)) {
                        return;
                    }
                    if (keyboard != null) {
                        // With the result code at 1 this setText fires the watcher, which
                        // refreshes loginPwdText from the buffer 10 ms later.
                        etLoginPwd.setText(loginPwdText);
                        etLoginPwd.setSelection(loginPwdText.length());
                    }

                } else {
                    ivEye.setImageResource(R.drawable.eye_close);
                    loginPwdVisible = !loginPwdVisible;
                    keyboard.setMaskInput(loginPwdVisible);
                    String s = etLoginPwd.getText().toString();
                    if (TextUtils.isEmpty(s)) {
                        return;
                    }
                    // One bullet per displayed character, e.g. "abc12345" becomes eight bullets,
                    // so the length stays the same but the text is hidden.
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < s.length(); i++) {
                        sb.append("•");
                    }
                    etLoginPwd.setText(sb.toString());
                    etLoginPwd.setSelection(sb.toString().length());
                }
                break;
            }

            // Same toggle as iv_eye, applied to the confirm field with result code 2 and
            // loginPwdConfirmText.
            case R.id.iv_eye_confirm: {
                etLoginPwdConfirm.requestFocus();
                keyboard.setInputEditText(etLoginPwdConfirm);

                keyboard.setResultCode(2);
                keyboard.appendInput(loginPwdConfirmText);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etLoginPwdConfirm.getWindowToken(), 0);
                if (loginPwdConfirmVisible) {
                    String s = etLoginPwdConfirm.getText().toString();
                    ivEyeConfirm.setImageResource(R.drawable.eye_open);
                    loginPwdConfirmVisible = !loginPwdConfirmVisible;
                    if (keyboard != null) {
                        keyboard.setMaskInput(loginPwdConfirmVisible);
                    }

                    if (TextUtils.isEmpty(s)) {
                        return;
                    }
                    if (keyboard != null) {
                        etLoginPwdConfirm.setText(loginPwdConfirmText);
                        etLoginPwdConfirm.setSelection(loginPwdConfirmText.length());
                    }

                } else {
                    ivEyeConfirm.setImageResource(R.drawable.eye_close);
                    loginPwdConfirmVisible = !loginPwdConfirmVisible;

                    keyboard.setMaskInput(loginPwdConfirmVisible);
                    String s = etLoginPwdConfirm.getText().toString();
                    if (TextUtils.isEmpty(s)) {
                        return;
                    }
                    // One bullet per displayed character, the same as for the first password
                    // field.
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < s.length(); i++) {
                        sb.append("•");
                    }
                    etLoginPwdConfirm.setText(sb.toString());
                    etLoginPwdConfirm.setSelection(sb.toString().length());
                }
                break;
            }

            case R.id.iv_captchaCode: {
                // Only requests a new code; the image and captchaCode change when the reply
                // reaches onSuccess.
                presenter.requestVerifyCodeNumber();
                break;
            }

            // Checks that a phone number and a captcha are present and that the captcha matches
            // ignoring case ("A7kQ" matches "a7Kq"), then asks the presenter to send the SMS; the
            // reply arrives under the SMS-send case.
            case R.id.tv_timing: {
                if (TextUtils.isEmpty(etMobilePhone.getText().toString())) {
                    showDialogWithButton(activity, 4914, getResources().getString(R.string.please_enter_mobile_number),
                            getResources().getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissAlertDialog();
                                }
                            });
                    return;
                }

                if (TextUtils.isEmpty(etCaptchaCode.getText().toString().trim())) {
                    showDialogWithButton(this, 4914, getResources().getString(R.string.please_enter_captcha_code),
                            getResources().getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissAlertDialog();
                                }
                            });
                    return;
                }

                if (!TextUtils.equals(etCaptchaCode.getText().toString().trim().toLowerCase(), captchaCode.toLowerCase())) {
                    showDialogWithButton(this, 4914, getResources().getString(R.string.incorrect_captcha_code),
                            getResources().getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissAlertDialog();
                                }
                            });
                    return;
                }
                // Called just before each presenter request that this class sends on a click.
                initHttpClient();
                presenter.sendSmsCode(tvIntlTel.getText().toString().trim(), etMobilePhone.getText().toString().trim(), etCaptchaCode.getText().toString().trim());
                break;
            }

            // Checks run in this order and the first failure shows its dialog and stops. Emptiness
            // is tested on the EditText text, which may be bullets, while format, equality and the
            // register call use the stored strings.
            case R.id.submit: {
                if (TextUtils.isEmpty(etMobilePhone.getText().toString().trim())) {
                    showDialogWithButton(activity, 4914, getResources().getString(R.string.please_enter_mobile_number),
                            getResources().getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissAlertDialog();
                                }
                            });
                    return;
                }
                if (TextUtils.isEmpty(etLoginPwd.getText().toString())) {
                    showDialogWithButton(activity, 4914, getResources().getString(R.string.please_enter_password),
                            getResources().getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissAlertDialog();
                                }
                            });
                    return;
                }
                if (TextUtils.isEmpty(etLoginPwdConfirm.getText().toString())) {
                    showDialogWithButton(activity, 4914, getResources().getString(R.string.please_confirm_password),
                            getResources().getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissAlertDialog();
                                }
                            });
                    return;
                }
                if (TextUtils.isEmpty(etCaptchaCode.getText().toString())) {
                    showDialogWithButton(activity, 4914, getResources().getString(R.string.please_enter_captcha_code),
                            getResources().getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissAlertDialog();
                                }
                            });
                    return;
                }
                if (TextUtils.isEmpty(etSmsCode.getText().toString())) {
                    showDialogWithButton(activity, 4914, getResources().getString(R.string.please_enter_confirmation_code),
                            getResources().getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissAlertDialog();
                                }
                            });
                    return;
                }

                // PasswordValidator decides the format rule; the dialog text describes it, but the
                // check itself is the validator's.
                if (!PasswordValidator.isValid(loginPwdText)) {
                    showDialogWithButton(activity, 4914, getResources().getString(R.string.password_must_be_8_to_11_alphanumeric_characters),
                            getResources().getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissAlertDialog();
                                }
                            });
                    return;
                }

                if (!PasswordValidator.isValid(loginPwdConfirmText)) {
                    showDialogWithButton(activity, 4914, getResources().getString(R.string.password_must_be_8_to_11_alphanumeric_characters),
                            getResources().getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissAlertDialog();
                                }
                            });
                    return;
                }

                // Compares the stored passwords, not the displayed text, so two bullet rows of the
                // same length can still differ here.
                if (!TextUtils.equals(loginPwdText, loginPwdConfirmText)) {
                    showDialogWithButton(activity, 4914, getResources().getString(R.string.inconsistent_password),
                            getResources().getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissAlertDialog();
                                }
                            });
                    return;
                }

                // Checked again because captchaCode can be replaced by a refresh after the SMS
                // step, and the typed code must match the current image.
                if (!TextUtils.equals(captchaCode.toLowerCase(), etCaptchaCode.getText().toString().trim().toLowerCase())) {
                    showDialogWithButton(activity, 4914, getResources().getString(R.string.incorrect_captcha_code),
                            getResources().getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissAlertDialog();
                                }
                            });
                    return;
                }

                if (!checkbox.isChecked()) {
                    showDialogWithButton(activity, 4914, getResources().getString(R.string.please_agree_to_the_terms_and_conditions_agreement),
                            getResources().getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissAlertDialog();
                                }
                            });
                    return;
                }

                initHttpClient();
                // The prefix and phone are trimmed but the SMS code is sent as typed; "0" and the
                // device id go along as-is, and the reply comes back under the registration case.
                presenter.register(tvIntlTel.getText().toString().trim(), etMobilePhone.getText().toString().trim(), loginPwdText,
                        loginPwdConfirmText, etSmsCode.getText().toString(), DeviceUtils.getDeviceId(activity), "0", etCaptchaCode.getText().toString().trim());

                break;


            }

            case R.id.tv_protocol: {
                // Opens the terms page in the in-app web view, with ApiParams.commonQuery appended
                // as the query string.
                Intent intent = new Intent(activity,UPWebviewActivity.class);
                String url = "https://portal.example/app_api/user/termsAndConditionsPage.do?" + ApiParams.commonQuery;
                intent.putExtra("url",url);
                startActivity(intent);
                break;
            }

            case R.id.tv_privacy: {
                Intent intent = new Intent(activity,UPWebviewActivity.class);
                // The privacy page comes from an asset bundled with the app, whose file name is
                // held in a string resource.
                intent.putExtra("url","file:///android_asset/" + getString(R.string.privacy_file_name));
                startActivity(intent);

                break;
            }
        }
    }

    /**
     * Only closes the loading dialog; no request is sent again.
     */
    public void onRetry() {
        dismissLoadingDialog();
    }

    @Override
    public void onCountrySelected(Object item) {
        if (item instanceof CountryIntlModel) {
            CountryIntlModel model = (CountryIntlModel) item;

            if (!TextUtils.isEmpty(model.getIntl())) {
                tvIntlTel.setText("+" + model.getIntl());
            }
        }
    }

    @Override
    protected MvpPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected boolean isSecureWindow() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public Drawable getStatusBarDrawable() {
        return null;
    }

    @Override
    public int getStatusBarColor() {
        // Returns a colour resource ID, not a resolved colour value.
        return R.color.white_ffffff;
    }
}
