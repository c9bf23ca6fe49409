/*
 * Runs the last step of resetting a forgotten login password. The user types a new password and
 * its confirmation on a SecureKeyboard, and submit sends them to the server with the phone details
 * and SMS code from the previous step. Touching either field points the one shared keyboard at
 * that field and resets its input. Each field's watcher then copies the keyboard buffer into
 * newPassword or confirmPassword a moment later. Submit checks that both fields are non-empty and
 * that the stored values match; onSuccess shows a success dialog whose tap closes the screen.
 */
package com.unionpay.hkapp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;

import com.unionpay.hk33finance.R;
import com.unionpay.hkapp.widget.SecureKeyboard;

import net.ApiResponse;
import di.ActivityComponent;
import entity.JsonResponse;
import mvp.presenter.MvpPresenter;
import mvp.presenter.SmsVerifyPresenter;
import ui.SmsView;

/**
 * 设置登录密码
 */
public class ForgetLoginPwdSetPwdActivity extends BaseMvpActivity implements SmsView {
    @Inject
    SmsVerifyPresenter presenter;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_loginPwd)
    EditText etLoginPwd;
    @BindView(R.id.et_loginPwdConfirm)
    EditText etLoginPwdConfirm;
    @BindView(R.id.submit)
    TextView submit;
    /**
     * One keyboard serves both fields: the field touched last receives its input, and its buffer
     * is what both watchers read.
     */
    private SecureKeyboard keyboard;
    /**
     * Filled from keyboard.getInputBuffer, not from the EditText text; submit compares these
     * values and sends them.
     */
    private String newPassword;
    private String confirmPassword;

    /**
     * Overwritten in initActivity by the extras, which are null when the starting intent lacks
     * them.
     */
    private String intlTelCode = "";
    private String mobileNo = "";
    private String smsCode;

    @Override
    protected void initActivity() {
        super.initActivity();
        isImmersive = false;
        useStatusBarColor = true;
        Intent intent = getIntent();
        // The keys match those that ForgetLoginPwdActivity puts after a successful SMS check.
        intlTelCode = intent.getStringExtra("intlTelCode");
        mobileNo = intent.getStringExtra("mobileNo");
        smsCode = intent.getStringExtra("smsCode");
    }

    @Override
    protected void setPresenter(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        etLoginPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // 延时10毫秒后读取密码键盘的输入
                handler.postDelayed(new Runnable() {
                    public void run() {
                        newPassword = keyboard.getInputBuffer();
                    }
                }, 10L);
            }
        });
        etLoginPwdConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Mirrors the first watcher but stores into confirmPassword. Both watchers read the
            // same shared buffer, so each value is right only because touching a field clears the
            // buffer before input goes to it.
            @Override
            public void afterTextChanged(final Editable editable) {
                // 延时10毫秒后读取密码键盘的输入
                handler.postDelayed(new Runnable() {
                    public void run() {
                        confirmPassword = keyboard.getInputBuffer();
                    }
                }, 10L);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts attached to etLoginPwd; the touch listeners below reattach it to whichever field
        // is touched.
        keyboard = new SecureKeyboard(this, etLoginPwd, true, 1);
        etLoginPwd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch event, not only a tap, retargets the keyboard, empties the field and
                // clears the buffer, so touching a field again restarts its entry. Trace:
                // setText("") fires afterTextChanged, and its delayed read runs after
                // clearInputBuffer, so newPassword is set from the buffer as it stands after
                // clearing.
                keyboard.setInputEditText(etLoginPwd);
                keyboard.setMaskInput(true);
                etLoginPwd.requestFocus();
                etLoginPwd.setCursorVisible(true);
                etLoginPwd.setText("");
                disableSoftInputOnFocus(etLoginPwd);
                keyboard.clearInputBuffer();
                keyboard.showKeyboard();
                // Hiding the system soft keyboard leaves only the SecureKeyboard on screen.
                // Returning true consumes the touch, so the EditText's own touch handling does not
                // run.
                InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                manager.hideSoftInputFromWindow(etLoginPwd.getWindowToken(), 0);
                return true;
            }
        });
        etLoginPwdConfirm.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboard.setInputEditText(etLoginPwdConfirm);
                keyboard.setMaskInput(true);
                etLoginPwdConfirm.requestFocus();
                etLoginPwdConfirm.setCursorVisible(true);
                etLoginPwdConfirm.setText("");
                disableSoftInputOnFocus(etLoginPwdConfirm);
                keyboard.clearInputBuffer();
                keyboard.showKeyboard();
                // Moves the cursor to the end of the text, which is position 0 right after
                // setText("").
                etLoginPwdConfirm.setSelection(etLoginPwdConfirm.getText().toString().length());
                InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                manager.hideSoftInputFromWindow(etLoginPwdConfirm.getWindowToken(), 0);
                return true;
            }
        });
    }

    @Override
    public Drawable getStatusBarDrawable() {
        return null;
    }

    @Override
    public int getStatusBarColor() {
        return this.getResources().getColor(R.color.white_ffffff);
    }

    @Override
    public void showLoading() {
        showLoading(getResources().getString(R.string.loading));
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @OnClick({R.id.iv_back, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                //返回
                finish();
                break;

            case R.id.submit:
                //更新登录密码
                if (TextUtils.isEmpty(etLoginPwd.getText().toString().trim())) {
                    showDialogWithButton(activity, 4914,
                            getResources().getString(R.string.please_input_new_password),
                            getResources().getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dismissAlertDialog();
                                }
                            });
                    return;
                }
                if (TextUtils.isEmpty(etLoginPwdConfirm.getText().toString().trim())) {
                    showDialogWithButton(activity, 4914,
                            getResources().getString(R.string.please_confirm_new_password),
                            getResources().getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dismissAlertDialog();
                                }
                            });
                    return;
                }
                // TextUtils.equals treats two nulls as equal, and null versus any text as
                // different.
                if (!TextUtils.equals(newPassword, confirmPassword)) {
                    showDialogWithButton(activity, 4914,
                            getResources().getString(R.string.inconsistent_password),
                            getResources().getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dismissAlertDialog();
                                }
                            });
                    return;
                }
                initHttpClient();
                // Besides the two passwords, the request carries the prefix, number and smsCode
                // that were read from the intent.
                presenter.requestUpdateLoginPassword(intlTelCode, mobileNo, newPassword, confirmPassword, smsCode);
                break;
        }
    }

    @Override
    protected MvpPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgetloginpwdsetpwd;
    }

    @Override
    public void onSuccess(ApiResponse<JsonResponse> response) {
        // Only the reply with request code 21845 is handled. On success, tapping the dialog
        // finishes this screen.
        if (response.requestCode == 21845) {
            if (response.success) {
                //更新成功
                showDialog(activity, 4368,
                        getResources().getString(R.string.password_is_changed_successfully_please_login_again), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
            } else {
                showDialogWithButton(activity, 4914,
                        response.message, getResources().getString(R.string.ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismissAlertDialog();
                            }
                        });
            }
        }
    }

    @Override
    public void onFailure(Exception e, int requestCode) {
        // Any transport failure shows the generic message and keeps the typed passwords, so the
        // user can submit again.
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
