/*
 * Captures an intent's action and extras at one moment. fromIntent needs a non-null intent, and
 * extras is null when the intent carried none.
 */
package message;

import android.content.Intent;
import android.os.Bundle;

/**
 * A received intent's action and extras.
 */
public class IntentMessage {
    public final String action;
    public final Bundle extras;

    private IntentMessage(String action, Bundle extras) {
        this.action = action;
        this.extras = extras;
    }

    public static IntentMessage fromIntent(Intent intent) {
        return new IntentMessage(intent.getAction(), intent.getExtras());
    }
}
