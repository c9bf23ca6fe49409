// Stand-in for Huawei HMS Push's com.huawei.hms.push.HmsMessageService (not served by Maven Central): the service
// whose callbacks the push host calls; they do nothing unless the app overrides them.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, Exception exception) {
    }

    public void onNewToken(String token) {
    }

    public void onDeletedMessages() {
    }
}
