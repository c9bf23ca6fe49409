// Stand-in for the JPush client API (cn.jpush.android.api.JPushInterface), which Maven Central does not serve; the
// push host is not rebuilt. It makes and keeps the registration id, keeps the alias, and answers on the app's own
// broadcasts as the host does: the registration broadcast, custom messages, and alias results for the app's
// JPushMessageReceiver (action ACTION_RECEIVE_MESSAGE).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.security.SecureRandom;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
    /** Extras of an ACTION_RECEIVE_MESSAGE broadcast: what it reports ("alias" or "message"), and the alias result. */
    public static final String EXTRA_OPERATION = "cn.jpush.android.OPERATION";
    public static final String EXTRA_ALIAS = "cn.jpush.android.ALIAS";
    public static final String EXTRA_ERROR_CODE = "cn.jpush.android.ERROR_CODE";

    private static final String PREFS = "jpush_stand_in";
    private static final String TAG = "JPush";
    private static boolean debug;
    private static Context appContext;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains("registration_id")) {
            byte[] bytes = new byte[10];
            new SecureRandom().nextBytes(bytes);
            StringBuilder id = new StringBuilder();
            for (byte b : bytes) {
                id.append(String.format("%02x", b));
            }
            String registrationId = id.substring(0, 19);
            prefs.edit().putString("registration_id", registrationId).apply();
            sendToApp(context, new Intent(ACTION_REGISTRATION_ID).putExtra(EXTRA_REGISTRATION_ID, registrationId));
        }
        log("init, registration id " + getRegistrationID(context));
    }

    /** The registration id, or "" before init. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    /** Sets the alias; the result (0, 6002 before init, 6003 for an invalid alias) reaches onAliasOperatorResult. */
    public static void setAlias(Context context, int sequence, String alias) {
        int errorCode = 0;
        if (getRegistrationID(context).isEmpty()) {
            errorCode = 6002;
        } else if (alias == null || alias.isEmpty() || alias.length() > 40
                || !alias.matches("[\\p{L}\\p{N}_@!#$&*+=.|]+")) {
            errorCode = 6003;
        } else {
            prefs(context).edit().putString("alias", alias).apply();
        }
        log("setAlias " + alias + " -> " + errorCode);
        // The sequence argument is not sent with the result here, unlike JPush, whose JPushMessage
        // hands the caller's sequence back through getSequence.
        sendToApp(context, new Intent(ACTION_RECEIVE_MESSAGE).putExtra(EXTRA_OPERATION, "alias")
                .putExtra(EXTRA_ALIAS, alias).putExtra(EXTRA_ERROR_CODE, errorCode));
    }

    /** The host's side: hands a custom message to the app as the legacy broadcast and to its JPushMessageReceiver. */
    public static void deliverCustomMessage(String messageId, String message, String extra) {
        Context context = appContext;
        if (context == null) {
            log("message dropped: JPush not initialised");
            return;
        }
        Intent legacy = new Intent(ACTION_MESSAGE_RECEIVED).putExtra(EXTRA_MSG_ID, messageId)
                .putExtra(EXTRA_MESSAGE, message).putExtra(EXTRA_EXTRA, extra);
        sendToApp(context, legacy);
        sendToApp(context, new Intent(legacy).setAction(ACTION_RECEIVE_MESSAGE).putExtra(EXTRA_OPERATION, "message"));
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void sendToApp(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }

    private static void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
