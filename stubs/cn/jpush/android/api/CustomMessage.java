// Stand-in for JPush's cn.jpush.android.api.CustomMessage (not served by Maven Central): a custom (pass-through)
// message as JPushMessageReceiver.onMessage gets it.
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String message;
    public String extra;
}
