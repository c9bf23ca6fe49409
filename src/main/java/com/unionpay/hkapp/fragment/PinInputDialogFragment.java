/*
 * Shows a bottom-sheet dialog that collects a PIN, through either a secure keyboard or the plain
 * edit field, and hands the result to listeners before closing itself. onCreateDialog sizes the
 * window. bindViews wires the close button, keyboard and edit field. updateViews then sets the
 * texts from cardPinMode and the description fields, so those must be set before the dialog is
 * created. When the edit field reports a result, pinListener uses the keyboard's real PIN if the
 * secure keyboard is in use, delivers it to one OnPinInputListener and to pinCallback, and then
 * dismisses. shown records whether the dialog is currently up.
 */
package com.unionpay.hkapp.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.unionpay.hk33finance.R;
import com.unionpay.hkapp.widget.SafeKeyboard;
import com.unionpay.hkapp.widget.SecurityPasswordEditText;

import callback.PinCompileListener;

/**
 * 类描述：密码输入弹窗
 */
public class PinInputDialogFragment extends DialogFragment {

    private PinCompileListener pinCallback;
    private SecurityPasswordEditText securityPwdEdit;
    private TextView tvDesc;
    private TextView tvForgetPassword;
    private TextView tvPwdDesc;
    private SafeKeyboard safeKeyboard;
    private boolean cardPinMode = false;
    private DialogInterface.OnDismissListener dismissListener;
    private boolean useSafeKeyboard = true;
    private String descText = "";
    private boolean showDesc = false;
    private boolean shown = false;
    /**
     * Registered on the edit field in bindViews. With the secure keyboard on, the edit field only
     * receives the masked string, so the PIN is taken from safeKeyboard.getPin() instead of the
     * argument.
     */
    private PinCompileListener pinListener = new PinCompileListener() {
        @Override
        public void onPinCompiled(String pin) {

            if (useSafeKeyboard) {
                pin = safeKeyboard.getPin();
            }
            // A listener set through setPinInputListener takes priority, and the host activity is
            // told only when none is set, so at most one OnPinInputListener gets the PIN.
            if (pinInputListener != null) {
                pinInputListener.onPinSubmitted(pin);
            } else {
                if (getActivity() instanceof OnPinInputListener) {
                    ((OnPinInputListener) getActivity()).onPinSubmitted(pin);
                }
            }
            if (pinCallback != null) {
                pinCallback.onPinCompiled(pin);
            }
            // Dismisses only after every callback has run, so listeners run while the dialog is
            // still attached.
            getDialog().dismiss();
        }
    };
    private OnPinInputListener pinInputListener;

    /**
     * Called only from onCreateDialog, so changes to cardPinMode, showDesc or descText after the
     * dialog is built do not reach it. In card PIN mode the forget-password link is hidden and the
     * prompt asks for a card PIN; otherwise the pay-password prompt is shown.
     */
    private void updateViews() {
        if (cardPinMode) {
            tvForgetPassword.setVisibility(View.GONE);
            tvPwdDesc.setText(getContext().getString(R.string.please_input_6_digit_card_pin));
        } else {
            tvForgetPassword.setVisibility(View.VISIBLE);
            tvPwdDesc.setText(getContext().getString(R.string.payPassword));
        }

        if (showDesc) {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(descText);
        } else {
            tvDesc.setVisibility(View.GONE);
            tvDesc.setText("");
        }

    }

    private void bindViews(final Dialog dialog) {
        tvDesc = dialog.findViewById(R.id.tv_desc);
        View btnClose = dialog.findViewById(R.id.btnClose);
        tvForgetPassword = dialog.findViewById(R.id.forget_password);
        tvPwdDesc = dialog.findViewById(R.id.tv_pwd_desc);
        final SecurityPasswordEditText securityEdit = dialog.findViewById(R.id.security_linear);
        safeKeyboard = dialog.findViewById(R.id.safe_keyboard);
        TextView btnChargePoint = dialog.findViewById(R.id.tv_charge_point);
        // Closing this way dismisses without calling any PIN listener.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        tvForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The simple edit view inside the field is hidden when the secure keyboard is in use and
        // shown otherwise. The null check allows a layout that lacks this view.
        View sdk2_pwd_edit_simple = securityEdit.findViewById(R.id.sdk2_pwd_edit_simple);
        if (sdk2_pwd_edit_simple != null) {
            sdk2_pwd_edit_simple.setVisibility(useSafeKeyboard ? View.GONE : View.VISIBLE);
        }

        if (useSafeKeyboard) {
            safeKeyboard.setVisibility(View.VISIBLE);
            // Each keyboard change copies the masked string into this dialog's edit field, and
            // into securityPwdEdit when one is attached.
            safeKeyboard.setOnFakePinListener(new SafeKeyboard.OnFakePinListener() {
                @Override
                public void onFakePin(String fakePin) {
                    String fakePinStr = safeKeyboard.getFakePinStr();
                    securityEdit.setBuilderValue(fakePinStr);
                    if (securityPwdEdit != null) {
                        securityPwdEdit.setBuilderValue(fakePinStr);
                    }
                }
            });
        } else {
            safeKeyboard.setVisibility(View.GONE);
        }
        // Registered in both input modes, so the PIN always arrives through pinListener.
        securityEdit.setSecurityEditCompileListener(pinListener);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_input_pwd);
        // Tapping outside does not cancel. The sheet closes through the close button, the back key
        // or submission of a PIN.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is two thirds of the display height in integer arithmetic, multiplying first: a
        // 1920-pixel display gives 1920*2/3 = 1280.
        params.height = getActivity().getWindowManager().getDefaultDisplay().getHeight() * 2 / 3;
        window.setAttributes(params);
        bindViews(dialog);
        // Must run after bindViews, because it writes to the text views that bindViews looks up.
        updateViews();
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Set after super.show and cleared in onDismiss, so isShown reports whether the dialog is
        // up now.
        shown = true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the flag on every dismissal, including the close button and the dismiss after a
        // PIN is submitted.
        shown = false;
    }

    public boolean isShown() {
        return shown;
    }

    public void setPinInputListener(OnPinInputListener pinInputListener) {
        this.pinInputListener = pinInputListener;
    }

    /**
     * Takes effect only if called before the dialog is created, because updateViews reads it once
     * in onCreateDialog.
     */
    public void setCardPinMode(boolean cardPinMode) {
        this.cardPinMode = cardPinMode;
    }

    public interface OnPinInputListener {
        /**
         * Receives the secure keyboard's PIN when that keyboard is in use, and otherwise the edit
         * field's value.
         */
        void onPinSubmitted(String pin);
    }


}
