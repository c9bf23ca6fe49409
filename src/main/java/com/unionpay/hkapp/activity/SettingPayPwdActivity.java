/*
 * Lets the user set a payment password in two fields that take input only from
 * PayPwdKeyboardDialogFragment, not from the system keyboard. Touching a field clears it and opens
 * that dialog with index 1 (password) or 2 (confirmation). The dialog reports back twice:
 * onPinEntered writes the display text into the field, and onEncryptedPinReady stores the
 * encrypted pieces in pwdList or confirmPwdList. On submit, both fields must be non-empty and at
 * least 6 characters long; the two stored lists are then sent through the presenter, and a
 * successful reply opens SettingPayPwdFlagActivity.
 */
package com.unionpay.hkapp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.unionpay.hk33finance.R;
import com.unionpay.hkapp.fragment.PayPwdKeyboardDialogFragment;

import net.ApiResponse;
import contract.SettingPayPwdView;
import di.ActivityComponent;
import mvp.presenter.MvpPresenter;
import mvp.presenter.PayPwdPresenter;
import entity.JsonResponse;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SettingPayPwdActivity extends BaseMvpActivity implements SettingPayPwdView, PayPwdKeyboardDialogFragment.OnEncryptedPinListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_payPwd)
    EditText etPayPwd;
    @BindView(R.id.et_payPwdConfirm)
    EditText etPayPwdConfirm;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @Inject
    PayPwdPresenter payPwdPresenter;

    /**
     * Encrypted pin pieces for each field, refilled by onEncryptedPinReady; these lists, not the
     * field text, are what submitPayPwd receives.
     */
    private List<String> pwdList;
    private List<String> confirmPwdList;
    /**
     * One dialog instance serves both fields; setIndex before show tells it which field its
     * results belong to.
     */
    private PayPwdKeyboardDialogFragment keyboardFragment;

    @Override
    protected void initActivity() {
        super.initActivity();
        isImmersive = false;
        useStatusBarColor = true;
    }

    @Override
    public void onSuccess(ApiResponse<JsonResponse> apiResponse) {
        // Only the submit reply's request code is handled here; replies with any other code are
        // ignored.
        switch (apiResponse.requestCode) {
            // payment password submitted
            case 39338:
                if (apiResponse.success) {
                    Intent intent = new Intent(activity, SettingPayPwdFlagActivity.class);
                    // This screen is not finished, so it stays below the confirmation screen in
                    // the back stack.
                    startActivity(intent);
                } else {
                    showDialogWithButton(activity, 4914, apiResponse.message, getResources().getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onFailure(Exception e, int requestCode) {
        // Every failure, whichever request it came from, shows the same generic busy message.
        showDialogWithButton(activity, 4914, getResources().getString(R.string.system_busy_please_try_again_later), getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAlertDialog();
            }
        });
    }

    @Override
    protected void setPresenter(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    public void onPinEntered(int index, String pin) {
        // index is the value given to setIndex when the dialog was opened; any other value is
        // ignored. setSelection places the cursor after the text.
        switch (index) {
            case 1:
                etPayPwd.setText(pin);
                etPayPwd.setSelection(pin.length());
                break;
            case 2:
                etPayPwdConfirm.setText(pin);
                etPayPwdConfirm.setSelection(pin.length());
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Created once and later refilled in place, so the lists passed on submit are these same
        // objects.
        pwdList = new ArrayList<>();
        confirmPwdList = new ArrayList<>();
        keyboardFragment = new PayPwdKeyboardDialogFragment();
        //禁用系统键盘
        etPayPwd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //禁用系统键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The soft keyboard is hidden on every touch event, while focus and cursor are
                // kept so the field still looks active.
                imm.hideSoftInputFromWindow(etPayPwd.getWindowToken(), 0);
                etPayPwd.requestFocus();
                etPayPwd.setCursorVisible(true);
                // Every touch clears the visible text; the stored encrypted list for this field
                // stays as it is until the dialog reports a new pin.
                etPayPwd.setText("");
                etPayPwd.setSelection(etPayPwd.getText().length());
                // Only ACTION_DOWN opens the dialog, and an already-shown dialog is dismissed
                // first so it is not shown twice.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (keyboardFragment != null && keyboardFragment.isShown()) {
                        keyboardFragment.dismiss();
                    }
                    keyboardFragment.setIndex(1);
                    keyboardFragment.show(getSupportFragmentManager(), "SettingPayPwdActivity");
                }
                // Returning true consumes the event, so the EditText's own touch handling, which
                // would bring up the keyboard, does not run.
                return true;
            }
        });
        etPayPwdConfirm.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //禁用系统键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etPayPwdConfirm.getWindowToken(), 0);
                etPayPwdConfirm.requestFocus();
                etPayPwdConfirm.setCursorVisible(true);
                etPayPwdConfirm.setText("");
                etPayPwdConfirm.setSelection(etPayPwdConfirm.getText().length());
                // Same flow as the password field, but index 2 routes the dialog's results to the
                // confirmation field and confirmPwdList.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (keyboardFragment != null && keyboardFragment.isShown()) {
                        keyboardFragment.dismiss();
                    }
                    keyboardFragment.setIndex(2);
                    keyboardFragment.show(getSupportFragmentManager(), "SettingPayPwdActivity");
                }
                return true;
            }
        });
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.white_ffffff);
    }

    @Override
    protected MvpPresenter getPresenter() {
        return payPwdPresenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settingpaypwd;
    }

    @Override
    public Drawable getStatusBarDrawable() {
        return null;
    }

    @Override
    public void showLoading() {
        showLoading(getResources().getString(R.string.loading));
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @OnClick({R.id.iv_back, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                // The checks run in order and stop at the first failure: empty password, then
                // empty confirmation, then either field under 6 characters. For example, "12345"
                // in either field gives the 6-digit message.
                if (TextUtils.isEmpty(etPayPwd.getText().toString().trim())) {
                    showDialogWithButton(activity, 4914, getResources().getString(R.string.please_input_payment_pwd), getResources().getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                        }
                    });
                    return;
                }
                if (TextUtils.isEmpty(etPayPwdConfirm.getText().toString().trim())) {
                    showDialogWithButton(activity, 4914, getResources().getString(R.string.please_confirm_payment_pwd), getResources().getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                        }
                    });
                    return;
                }
                if (etPayPwd.getText().toString().trim().length() < 6 || etPayPwdConfirm.getText().toString().trim().length() < 6) {
                    showDialogWithButton(activity, 4914, getResources().getString(R.string.pay_pwd_should_6_digits), getResources().getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                        }
                    });
                    return;
                }
                initHttpClient();
                // Sends the stored encrypted lists; the field text is used only for the checks
                // above.
                payPwdPresenter.submitPayPwd(pwdList, confirmPwdList);
                break;
        }
    }

    @Override
    public void onEncryptedPinReady(int index, List<String> pin) {
        // clear plus addAll refills the lists created in initData instead of replacing them; a
        // repeat entry overwrites the earlier pin for that field.
        switch (index) {
            case 1:
                pwdList.clear();
                pwdList.addAll(pin);
                break;
            case 2:
                confirmPwdList.clear();
                confirmPwdList.addAll(pin);
                break;
        }
    }
}
