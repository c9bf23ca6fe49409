/*
 * Serializable so it can be carried in an Intent extra. A fresh instance has mode 0 with beep and
 * vibration both on, and the accessors only store and return values.
 */
package scan;

import java.io.Serializable;

/**
 * Options handed to CaptureActivity in the "zxingConfig" extra. mode 0 opens the scanner and
 * 1 the pay code.
 */
public class ScanConfig implements Serializable {
    private int mode;
    private boolean beepEnabled = true;
    private boolean vibrateEnabled = true;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isBeepEnabled() {
        return beepEnabled;
    }

    public void setBeepEnabled(boolean beepEnabled) {
        this.beepEnabled = beepEnabled;
    }

    public boolean isVibrateEnabled() {
        return vibrateEnabled;
    }

    public void setVibrateEnabled(boolean vibrateEnabled) {
        this.vibrateEnabled = vibrateEnabled;
    }
}
