/*
 * Guards an Activity against two conditions. showBackgroundToast shows a toast when the app's
 * process is not in the foreground. showSafetyCheckDialog shows a blocking dialog when the package
 * signature does not match an expected SHA-1 fingerprint, or when the device reports root. The
 * dialog cannot be cancelled, and its single button calls onDialogConfirm, which asks the
 * application singleton to exit. Both paths read state through Android system services, and
 * isAppInBackground can also be called on its own.
 */
package com.unionpay.hkapp.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.Toast;

import com.unionpay.hk33finance.R;
import com.unionpay.hkapp.UPApplication;

import java.util.List;

public class ActivityGuard {

    /**
     * Shows the short toast only when isAppInBackground returns true, with the app name formatted
     * into the message string.
     */
    public static void showBackgroundToast(Activity activity) {
        if(ActivityGuard.isAppInBackground(activity)){
            Resources resources=activity.getResources();
            Toast.makeText(activity,resources.getString(R.string.the_application_is_running_in_the_background,resources.getString(R.string.app_name)),Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Returns true when a dialog was shown and false when both checks pass. The signature is
     * checked first and wins, so a rooted device with a bad signature gets the signature message,
     * not the root one.
     */
    public static boolean showSafetyCheckDialog(Activity activity) {
        int messageId=0;
        //校验签名
        SignatureVerifier signatureVerifier=new SignatureVerifier(activity,"03:D4:83:22:3A:40:75:45:A4:08:5A:A4:20:91:C3:DC:12:57:FD:EF");
        boolean validSign=signatureVerifier.isSignatureValid();//return true 校验成功，false校验失败
        if(!validSign)
        {
            messageId= R.string.app_safecheck_hint;
        }
        else
        {
            // android 验证是否Root环境
            if(!DeviceUtils.isRooted())
                return false;
            messageId= R.string.the_system_of_phone_is_rooted;
        }

        // With setCancelable(false), back presses and outside taps do not dismiss the dialog, so
        // it stays until its OK button runs onDialogConfirm.
        new AlertDialog.Builder(activity)
                .setMessage(messageId)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onDialogConfirm(dialog,which))
                .setCancelable(false)
                .show();
        return true;
    }


    /**
     * 是否在后台运行
     */
    public static boolean isAppInBackground(Activity activity) {
        // Finds the process whose name equals the package name, and only IMPORTANCE_FOREGROUND
        // counts as foreground. A null process list, or no matching entry, both count as
        // background.
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = activityManager.getRunningAppProcesses();
        if (runningAppProcessInfos == null) {
            return true;
        }
        String packageName = activity.getPackageName();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfos) {
            if (packageName.equals(processInfo.processName)) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        return true;
    }

    /**
     * The dialog and button arguments are ignored; confirming always calls exitApp on the
     * application singleton.
     */
    private static void onDialogConfirm(DialogInterface dialog, int which){
        UPApplication.getInstance().exitApp();
    }


}
