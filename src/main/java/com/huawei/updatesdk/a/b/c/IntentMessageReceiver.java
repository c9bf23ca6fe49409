/*
 * Converts each received intent with message.IntentMessage.fromIntent and passes the result on;
 * onReceive is final, so subclasses implement only onReceiveMessage.
 */
package com.huawei.updatesdk.a.b.c;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 消息通信接收器。
 */
public abstract class IntentMessageReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        onReceiveMessage(context, message.IntentMessage.fromIntent(intent));
    }

    public abstract void onReceiveMessage(Context context, message.IntentMessage message);
}
