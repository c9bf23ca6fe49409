package com.unionpay.hkapp.utils;

import android.util.Log;

public class Logger {
  /**
   * A public switch checked by every method; setting it false silences all output.
   */
  public static boolean enabled = true;
  /**
   * Default tag for verbose, debug and info; the other methods take the tag as their first
   * argument.
   */
  private static String TAG = "UPPay";

  public static void verbose(String paramString) {
    if (enabled)
      Log.v(TAG, paramString);
  }

  public static void debug(String paramString) {
    if (enabled)
      Log.d(TAG, paramString);
  }

  /**
   * Behaves the same as logInfoForTag, logInfoByTag and logInfoTagged.
   */
  public static void infoTagged(String paramString1, String paramString2) {
    if (enabled)
      Log.i(paramString1, paramString2);
  }

  public static void info(String paramString) {
    if (enabled)
      Log.i(TAG, paramString);
  }

	public static void logInfoForTag(String paramString, String paramString2) {
		if (enabled)
			Log.i(paramString, paramString2);
	}

	public static void logInfoByTag(String paramString, String paramString2) {
		if (enabled)
			Log.i(paramString, paramString2);
	}

	public static void logInfoTagged(String paramString, String paramString2) {
        if (enabled)
            Log.i(paramString, paramString2);
    }

}
