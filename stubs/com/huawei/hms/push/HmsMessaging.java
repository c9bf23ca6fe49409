// Stand-in for Huawei HMS Push's com.huawei.hms.push.HmsMessaging (not served by Maven Central); the push host is
// not rebuilt: it keeps the auto-init setting the app gives.
package com.huawei.hms.push;

import android.content.Context;

public class HmsMessaging {
    private static HmsMessaging instance;
    private final Context context;

    private HmsMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized HmsMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new HmsMessaging(context);
        }
        return instance;
    }

    public void setAutoInitEnabled(boolean enabled) {
        context.getSharedPreferences("hms_push_stand_in", Context.MODE_PRIVATE).edit()
                .putBoolean("auto_init", enabled).apply();
    }
}
