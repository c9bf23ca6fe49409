/*
 * Passes every broadcast to PushReceiverRegistry.dispatchIntent, so subclasses only need declaring
 * to share one dispatch path.
 */
package com.elrevik.android.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrevik.android.push.PushReceiverRegistry;

public abstract class PandaPushBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushReceiverRegistry.dispatchIntent(context, intent);
    }
}
