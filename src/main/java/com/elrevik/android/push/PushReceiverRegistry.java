/*
 * Finds broadcast receivers declared in the app's own package for a fixed push action and creates
 * each one by reflection into a static list. Intents are handed to them by calling onReceive
 * directly, not through a system broadcast. dispatchIntent fills the list itself when it is empty.
 */
package com.elrevik.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于加载用户注册的消息通信接收器。
 */
public class PushReceiverRegistry {
    private static final List<BroadcastReceiver> receivers = new ArrayList<>();

    /**
     * 加载消息通信注册器到总线当中
     */
    public static void registerReceivers(Context context) {
        // Clearing first makes each repeated call, such as a second initialize, replace the list
        // instead of adding duplicate receivers.
        receivers.clear();

        Intent intent = new Intent("com.elrevik.android.intent.PUSH_RECEIVE");
        intent.setPackage(context.getPackageName());

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolves = pm.queryBroadcastReceivers(intent, 0);
        if (resolves != null && !resolves.isEmpty()) {
            for (ResolveInfo resolve : resolves) {
                try {
                    Class<?> clazz = Class.forName(resolve.activityInfo.name);
                    // Declared classes that fail to load or instantiate are skipped, as are
                    // classes that are not receivers.
                    if (BroadcastReceiver.class.isAssignableFrom(clazz)) {
                        BroadcastReceiver receiver = (BroadcastReceiver) clazz.newInstance();
                        receivers.add(receiver);
                    }
                } catch (Exception e) {
                    if (env.AppEnv.isDebug())
                        e.printStackTrace();
                }
            }
            if (env.AppEnv.isDebug() && receivers.isEmpty()) {
                Log.e("GiantPushManager", "You must set at least one value. ( com.elrevik.android.intent.PUSH_RECEIVE )");
            }
        }
    }

    public static void dispatchIntent(Context context, Intent intent) {
        // If no receiver was found, the list stays empty, so every dispatch scans again.
        if (receivers.isEmpty()) {
            registerReceivers(context);
        }
        if (intent == null)
            return;
        for (BroadcastReceiver receiver : receivers) {
            receiver.onReceive(context, intent);
        }
    }
}
