/*
 * Reuses one static Toast, so a new message replaces the current text instead of queueing another
 * toast. The Toast is built from the application context on first use, and the contexts passed to
 * later calls are not used.
 */
package com.unionpay.hkapp.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static Toast toast;

    public static void show(Context context, String msg) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

}
