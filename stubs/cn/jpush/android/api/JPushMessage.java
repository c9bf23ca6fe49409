// Stand-in for JPush's cn.jpush.android.api.JPushMessage (not served by Maven Central): the result of an alias
// operation as JPushMessageReceiver.onAliasOperatorResult gets it.
package cn.jpush.android.api;

public class JPushMessage {
    private final String alias;
    private final int errorCode;

    public JPushMessage(String alias, int errorCode) {
        this.alias = alias;
        this.errorCode = errorCode;
    }

    public String getAlias() {
        return alias;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
