/*
 * Gives scan feedback: onResume decides once whether a beep may play, from the beepEnabled setting
 * and the current ringer mode, and playBeep then plays a short tone and vibrates as those flags
 * allow. A beep setting changed after onResume takes effect only at the next onResume, while
 * vibrate is read on every playBeep call.
 */
package scan;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

/**
 * Beeps and/or vibrates when a code has been scanned. The beep is left out while the ringer is
 * silent or on vibrate.
 */
public class BeepManager {
    private static final int BEEP_MS = 150;
    private static final long VIBRATE_MS = 200L;

    private final Activity activity;
    private boolean beepEnabled = true;
    private boolean vibrate = true;
    private boolean playBeep;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    public void setBeepEnabled(boolean beepEnabled) {
        this.beepEnabled = beepEnabled;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void onResume() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Only RINGER_MODE_NORMAL allows the beep; before the first onResume the field keeps its
        // default false, so playBeep plays no tone.
        playBeep = beepEnabled && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    public void playBeep() {
        if (playBeep) {
            final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_MS);
            // Each call builds a new ToneGenerator and releases it 300 ms later (twice the 150 ms
            // tone) on the main looper, after the tone has ended.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    tone.release();
                }
            }, BEEP_MS * 2);
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_MS);
        }
    }
}
