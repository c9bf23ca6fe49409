/*
 * Holds the application context set by initialize and stores the device token in the default
 * shared preferences under a fixed key, while subclasses supply the push behavior. initialize must
 * run before getDeviceToken or saveDeviceToken, because getPreferences throws NullPointerException
 * while the context is still null.
 */
package com.elrevik.android.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

/**
 * 推送客户端的基类。具体的实现由子类完成。
 */
public abstract class BasePushClient {
    private Context context;

    protected BasePushClient() {
    }

    protected Context getContext() {
        return context;
    }

    public String getDeviceToken() {
        // Returns an empty string when no token has been saved yet.
        return getPreferences().getString("elrevik_push_device_token", "");
    }

    protected SharedPreferences getPreferences() {
        Context realContext = java.util.Objects.requireNonNull(context, "Please call after initialization.");
        return PreferenceManager.getDefaultSharedPreferences(realContext);
    }

    /**
     * 初始化
     */
    public void initialize(Context context) {
        initialize(context, null);
    }

    /**
     * 初始化
     */
    public void initialize(Context context, Map<String, ?> metaDataMap) {
        // Keeps the application context rather than the passed one, so the stored context is not
        // tied to a single activity.
        this.context = context.getApplicationContext();
        // 注册消息接收器
        PushReceiverRegistry.registerReceivers(context);
    }

    protected void saveDeviceToken(String deviceToken) {
        getPreferences().edit().putString("elrevik_push_device_token", deviceToken).apply();
    }
}
