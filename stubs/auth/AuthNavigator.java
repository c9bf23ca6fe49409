// Stand-in for the real-name identity-check SDK's navigator (the identity check is another
// service, not available). It only takes the params the app gives it and, on startAuth, opens
// the app's own result screen ("auth.result.activity.class") with the status and fail reason.
package auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class AuthNavigator {

    private final Map<String, Object> params = new HashMap<>();
    private int requestCode = -1;

    public void setParams(Context context, Map<String, Object> params) {
        this.params.clear();
        this.params.putAll(params);
    }

    public void startAuth(Activity activity, int requestCode) {
        Object target = params.get("auth.result.activity.class");
        if (!(target instanceof Class)) {
            return;
        }
        this.requestCode = requestCode;
        Intent intent = new Intent(activity, (Class<?>) target);
        Object status = params.get("auth.status");
        intent.putExtra("auth.status", status instanceof Integer ? (Integer) status : -1);
        intent.putExtra("auth.fail.reason", (String) params.get("auth.fail.reason"));
        activity.startActivityForResult(intent, requestCode);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode) {
            return false;
        }
        this.requestCode = -1;
        return true;
    }
}
