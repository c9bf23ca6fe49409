/*
 * Shows a bottom-anchored dialog with a secure PIN keyboard and passes the PIN state to the host
 * activity as each key is pressed. onCreateDialog builds the window and calls bindViews, which
 * registers the keyboard's fake-PIN callback. That callback copies the masked string into
 * securityPwdEdit when one is attached. If the activity implements OnEncryptedPinListener, the
 * callback also reports up to six characters and, once six encrypted entries exist, the encrypted
 * list. Each report carries whatever index setIndex last stored, so the host should call setIndex
 * before input begins to tell the reports apart.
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

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.unionpay.hk33finance.R;
import com.unionpay.hkapp.widget.SafeKeyboard;
import com.unionpay.hkapp.widget.SecurityPasswordEditText;

import java.util.List;

/**
 * 类描述：密码输入弹窗
 */
public class PayPwdKeyboardDialogFragment extends DialogFragment {

    private DialogInterface.OnDismissListener dismissListener;
    private boolean useSafeKeyboard = true;
    /**
     * Stored by setIndex and passed unchanged as the first argument of both OnEncryptedPinListener
     * calls.
     */
    private int index;
    private boolean shown = false;
    private SecurityPasswordEditText securityPwdEdit;
    private SafeKeyboard safeKeyboard;

    private void bindViews(final Dialog dialog) {
        safeKeyboard = dialog.findViewById(R.id.safe_keyboard);
        // With the safe keyboard off, it is only hidden and no callback is registered, so
        // onPinEntered and onEncryptedPinReady are never called.
        if (useSafeKeyboard) {
            safeKeyboard.setVisibility(View.VISIBLE);
            safeKeyboard.setOnFakePinListener(new SafeKeyboard.OnFakePinListener() {
                @Override
                public void onFakePin(String fakePin) {
                    // The callback ignores its argument and reads the current string from the
                    // keyboard itself.
                    String fakePinStr = safeKeyboard.getFakePinStr();
                    if (securityPwdEdit != null) {
                        securityPwdEdit.setBuilderValue(fakePinStr);
                    }
                    if (getActivity() instanceof OnEncryptedPinListener) {
                        OnEncryptedPinListener activity = ((OnEncryptedPinListener) getActivity());
                        String pinStr = fakePinStr;
                        // The string is cut to six characters: "1234567" becomes "123456", and a
                        // three-character string is passed whole, so onPinEntered also fires for
                        // partial input.
                        if (pinStr.length() >= 6) {
                            pinStr = pinStr.substring(0, 6);
                        }
                        activity.onPinEntered(index, pinStr);
                        List<String> encryptedPinList = safeKeyboard.getOfficialEncrypt();
                        // The encrypted list is forwarded only when it holds exactly six entries.
                        // A null list or any other size, such as five after a partial entry, is
                        // skipped.
                        if (encryptedPinList != null && encryptedPinList.size() == 6) {
                            activity.onEncryptedPinReady(index, encryptedPinList);
                        }

                    }
                }
            });
        } else {
            safeKeyboard.setVisibility(View.GONE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        // requestWindowFeature must come before setContentView or Android throws, and bindViews
        // must come after it because findViewById needs the inflated layout.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_input_paypwd_keyboard);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams params = window.getAttributes();
        // Anchors the window to the bottom edge at full width, with height fitting the content, so
        // the AnimBottom style slides it up from below.
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        bindViews(dialog);
        initExtra();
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
        shown = true;
    }

    /**
     * True from the first show on. The host dismisses before each show while this is true; a
     * dismiss of a keyboard already gone does nothing.
     */
    public boolean isShown() {
        return shown;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    private void initExtra() {
    }

    public interface OnEncryptedPinListener {
        /**
         * Called on every keyboard change with the index and at most six characters of the
         * fake-PIN string.
         */
        void onPinEntered(int index, String pin);

        /**
         * Called only when the keyboard reports exactly six encrypted entries.
         */
        void onEncryptedPinReady(int index, List<String> encryptedPin);
    }


}
