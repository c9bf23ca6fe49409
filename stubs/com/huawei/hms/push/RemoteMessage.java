// Stand-in for Huawei HMS Push's com.huawei.hms.push.RemoteMessage (not served by Maven Central): a data message,
// its text under "data" and its id under "message_id" in the given Bundle.
package com.huawei.hms.push;

import android.os.Bundle;

public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getData() {
        return bundle.getString("data");
    }

    public String getMessageId() {
        return bundle.getString("message_id");
    }
}
