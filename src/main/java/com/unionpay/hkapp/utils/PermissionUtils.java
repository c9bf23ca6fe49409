/*
 * Handles runtime permission requests where requestCode is also an index into PERMISSIONS (0
 * camera, 1 read storage, 2 write storage) and into R.array.permissions for the rationale text.
 * requestPermission calls the callback at once if the permission is held. Otherwise it parks the
 * callback in pendingCallbacks and either shows a rationale dialog whose OK button asks the
 * system, or asks directly. The activity must pass its result to onRequestPermissionsResult, which
 * removes the parked callback and calls it only on a grant.
 */
package com.unionpay.hkapp.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.unionpay.hk33finance.R;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc  权限工具类
 */
public class PermissionUtils {

    private static final String TAG = "u";

    /**
     * Called when the permission is already held, or when the system request grants it (the
     * activity hands the result on through onRequestPermissionsResult).
     */
    public interface PermissionCallback {
        public void onGranted(int requestCode);
    }

    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Holds one callback per requestCode, so a second request with the same code replaces the
     * first. Entries leave only through onRequestPermissionsResult.
     */
    private static final Map<Integer, PermissionCallback> pendingCallbacks = new HashMap<>();

    /**
     * 请求动态权限
     *
     * @param activity
     * @param requestCode 权限code
     */
    public static void requestPermission(final Activity activity, final int requestCode, PermissionCallback callback) {
        if (activity == null) return;
        Logger.logInfoByTag(TAG, "requestPermission requestCode:" + requestCode);
        // An out-of-range code is logged and ignored; the callback is never called.
        if (requestCode < 0 || requestCode >= PERMISSIONS.length) {
            Logger.logInfoForTag(TAG, "requestPermission illegal requestCode:" + requestCode);
            return;
        }
        final String permission = PERMISSIONS[requestCode];
        int checkPermission;
        try{
            checkPermission = ContextCompat.checkSelfPermission(activity, permission);
        }catch (RuntimeException e){
            // A RuntimeException from the check ends the request silently, without calling the
            // callback.
            return;
        }
        if (checkPermission != PackageManager.PERMISSION_GRANTED) {
            Logger.logInfoByTag(TAG, "ActivityCompat.checkSelfPermission != PackageManager.PERMISSION_GRANTED");
            //权限没有获取到
            // The outcome comes back through onRequestPermissionsResult with this requestCode.
            pendingCallbacks.put(requestCode, callback);
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {  //如果用户之前拒绝过此权限时
                //弹出提示dialog
                Logger.logInfoByTag(TAG, "requestPermission shouldShowRequestPermissionRationale");
                showRationaleDialog(activity, requestCode, permission);
            } else {  //如果用户之前没拒绝过此权限或者可能在设置里把权限关闭了

                Logger.infoTagged(TAG, "requestCameraPermission else");
                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);

            }

        } else {
            Logger.infoTagged(TAG, "ActivityCompat.checkSelfPermission ==== PackageManager.PERMISSION_GRANTED" );
            // Runs synchronously before requestPermission returns; a null callback here throws
            // NullPointerException.
            callback.onGranted(requestCode);
        }
    }

    /**
     * Hands a granted request on to the callback that asked for it.
     */
    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        PermissionCallback callback = pendingCallbacks.remove(requestCode);
        // Each request asks for one permission, so only the first result is read. A denial or an
        // empty result drops the callback without calling it.
        if (callback != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted(requestCode);
        }
    }

    /**
     * 显示弹出框对话框
     */
    private static void showRationaleDialog(final Activity activity, final int requestCode, final String permission) {

        // Indexed by requestCode below, so the array needs an entry for every index in
        // PERMISSIONS.
        String[] permissions = activity.getResources().getStringArray(R.array.permissions);

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                Logger.infoTagged(TAG,"showMessageOKCancel requestPermissions:"+permission);
            }
        };
        String msg = "Rationale: "+permissions[requestCode];
        showMessageOKCancel(activity, msg, listener);
    }

    /**
     * Cancel has no listener, so it only closes the dialog; no system request is made and the
     * parked callback stays until a later result or a replacement.
     */
    private static void showMessageOKCancel(final Activity activity, String msg, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton("OK", listener)
                .setNegativeButton("Cancel", null)
                .create();
        dialog.show();
    }


}
