// Stand-in for JPush's cn.jpush.android.service.JPushMessageReceiver (not served by Maven Central): the app's
// receiver for the host's JPushInterface.ACTION_RECEIVE_MESSAGE broadcasts, dispatched to its callbacks.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        String operation = intent.getStringExtra(JPushInterface.EXTRA_OPERATION);
        // Only alias results and custom messages are dispatched in this stub, while JPush's
        // receiver also reports registration, connection, notification and tag events to callbacks
        // of their own.
        if ("alias".equals(operation)) {
            onAliasOperatorResult(context, new JPushMessage(intent.getStringExtra(JPushInterface.EXTRA_ALIAS),
                    intent.getIntExtra(JPushInterface.EXTRA_ERROR_CODE, 0)));
        } else if ("message".equals(operation)) {
            CustomMessage message = new CustomMessage();
            message.messageId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
            message.message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
            message.extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            onMessage(context, message);
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }
}
