/*
 * Wraps the platform fingerprint service. setEnabled and then init decide whether a manager
 * exists; without one, every query returns false and authenticate does nothing. authenticate
 * counts non-matching touches in failedTimes across scans until reset is called. cancel stops the
 * current scan.
 */
package fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import com.unionpay.hkapp.widget.FingerprintDialog;

/**
 * 指纹识别：封装系统 FingerprintManager，结果经 FingerprintDialog.FingerprintCallback 回调
 */
public class FingerprintHelper {
    private Context context;
    private FingerprintManager manager;
    private CancellationSignal cancellationSignal;
    private boolean enabled;
    private int failedTimes;

    public FingerprintHelper(Context context) {
        this.context = context;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void init() {
        // The service is fetched only on API 23 or later and only when enabled was set before
        // init. setEnabled after init changes nothing until init runs again.
        if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        }
    }

    public boolean isHardwareDetected() {
        return manager != null && manager.isHardwareDetected();
    }

    public boolean hasEnrolledFingerprints() {
        return manager != null && manager.hasEnrolledFingerprints();
    }

    /**
     * 开始识别：不匹配时回调 onError(剩余次数)，达到 maxTimes 次后 onFailed(true)；锁定回调 onLocked
     */
    public void authenticate(final int maxTimes, final FingerprintDialog.FingerprintCallback callback) {
        if (manager == null) {
            return;
        }
        // A new signal for each scan; keeping it lets cancel stop this scan.
        cancellationSignal = new CancellationSignal();
        manager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                callback.onSucceeded();
            }

            @Override
            public void onAuthenticationFailed() {
                // Not reset per scan: with maxTimes 3, two misses in one scan and one in the next
                // still reach the limit.
                failedTimes++;
                if (failedTimes >= maxTimes) {
                    cancel();
                    callback.onFailed(true);
                } else {
                    // Passes the tries left: maxTimes 5 after 2 misses gives 3.
                    callback.onError(maxTimes - failedTimes);
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                        || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT) {
                    callback.onLocked();
                } else if (errorCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                    callback.onFailed(false);
                }
            }
        }, null);
    }

    public void cancel() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    public void reset() {
        cancel();
        // Clears the miss count so the next scan starts with the full number of tries.
        failedTimes = 0;
    }
}
