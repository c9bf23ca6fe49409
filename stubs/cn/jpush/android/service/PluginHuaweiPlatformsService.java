// Stand-in for JPush's Huawei plugin cn.jpush.android.service.PluginHuaweiPlatformsService (not served by Maven
// Central): takes the HMS callbacks; logs the token and hands HMS data messages to JPush as custom messages.
package cn.jpush.android.service;

import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.huawei.hms.push.RemoteMessage;

public class PluginHuaweiPlatformsService {
    private static final String TAG = "JPush-HMS";

    public void onNewToken(String newToken) {
        Log.d(TAG, "HMS token " + newToken);
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
        JPushInterface.deliverCustomMessage(remoteMessage.getMessageId(), remoteMessage.getData(), null);
    }

    public void onMessageSent(String msgId) {
        Log.d(TAG, "sent " + msgId);
    }

    public void onSendError(String msgId, Exception exception) {
        Log.w(TAG, "send error " + msgId, exception);
    }

    public void onDeletedMessages() {
        Log.d(TAG, "messages deleted on the server");
    }
}
