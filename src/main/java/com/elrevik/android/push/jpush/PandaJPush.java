/*
 * Adapts the JPush SDK to the BasePushClient contract. Loading the class registers an instance as
 * PushClientManager's default client through the static block. initialize sets debug logging from
 * AppEnv, starts the SDK and saves the registration ID as the device token.
 */
package com.elrevik.android.push.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.elrevik.android.push.BasePushClient;
import com.elrevik.android.push.PushClientManager;

import env.AppEnv;

import java.util.Map;

public class PandaJPush extends BasePushClient {
    static {
        PushClientManager.setDefaultClient(new PandaJPush());
    }

    @Override
    public String getDeviceToken() {
        // Asks the SDK for the registration ID on every call instead of returning the value saved
        // in initialize.
        return JPushInterface.getRegistrationID(getContext());
    }

    @Override
    public void initialize(Context applicationContext, Map<String, ?> options) {
        super.initialize(applicationContext, options);
        JPushInterface.setDebugMode(AppEnv.isDebug());
        JPushInterface.init(applicationContext);
        saveDeviceToken(JPushInterface.getRegistrationID(applicationContext));
    }
}
