/*
 * Delivers messages to the supplied callback on the thread of the supplied looper, instead of
 * through a handleMessage override.
 */
package threading;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on the given looper whose messages go to the given callback.
 */
public class CallbackHandler extends Handler {
    public CallbackHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }
}
