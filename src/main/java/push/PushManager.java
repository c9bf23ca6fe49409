/*
 * Hands out the push client and an AuthNavigator. getDefaultClient first loads a push class by
 * name so that its static initialiser registers the default client, then asks PushClientManager
 * for it. A missing class becomes an IllegalStateException.
 */
package push;

import auth.AuthNavigator;

import com.elrevik.android.push.BasePushClient;
import com.elrevik.android.push.PushClientManager;

/**
 * The app's entry to the push client: the default client that PandaJPush registers when it loads.
 */
public final class PushManager {
    private static final PushManager instance = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return instance;
    }

    public static BasePushClient getDefaultClient() {
        try {
            // the static block of PandaJPush registers it as the default client
            Class.forName("com.elrevik.android.push.jpush.PandaJPush");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return PushClientManager.getDefaultClient();
    }

    public static AuthNavigator getNavigator() {
        // Returns a new navigator on each call.
        return new AuthNavigator();
    }

    public String getRegisterId() {
        // Calls getDefaultClient each time. Class.forName initialises the class only once, so
        // later calls just return the registered client.
        return getDefaultClient().getDeviceToken();
    }
}
