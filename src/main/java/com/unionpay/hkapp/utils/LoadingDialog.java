/*
 * A centered loading dialog with a text label and an AVLoadingIndicatorView. It can be built only
 * through create, since the constructor is private.
 */
package com.unionpay.hkapp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.unionpay.hk33finance.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Only one dialog is held in static fields. Each create replaces it and the stored activity, so
 * setMessage and focus changes act on the latest dialog; its dismiss lets both go.
 */
public class LoadingDialog extends Dialog {
    private static LoadingDialog instance;
    private static Activity activity;

    private LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static LoadingDialog create(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
        instance = new LoadingDialog(context, R.style.SF_pressDialogCustom);
        instance.setContentView(R.layout.sf_view_custom_progress_dialog);
        WindowManager.LayoutParams layoutParams = instance.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        return instance;
    }

    /**
     * Acts on the static instance, not on this, so it must run after create and before that dialog
     * stops. A null or empty message falls back to the loading string resource.
     */
    public LoadingDialog setMessage(String message) {
        TextView textView = instance.findViewById(R.id.sf_tv_progress_dialog_loading);
        if (!TextUtils.isEmpty(message)) {
            textView.setText(message);
        } else {
            textView.setText(activity.getResources().getString(R.string.sf_progress_dialog_image_loading));
        }
        return instance;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (instance == null) {
            return;
        }

        // The indicator is started once the window gains focus, so it animates only while the
        // dialog is visible.
        AVLoadingIndicatorView avi = instance.findViewById(R.id.avi);

        avi.show();

    }

    @Override
    protected void onStop() {
        // Only the current dialog clears the statics, so an older dialog stopping does not drop a
        // newer one.
        if (instance == this) {
            instance = null;
            activity = null;
        }
    }

}
