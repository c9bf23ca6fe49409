/*
 * Forwards messages to android.util.Log at verbose, debug and info levels, either under a fixed
 * default tag or under a tag the caller gives. Every method checks the public enabled flag first,
 * so setting it to false silences all logging done through this class.
 */
package com.unionpay.hkapp.utils;

import android.util.Log;

public class Logger {
  public static boolean enabled = true;
  private static String TAG = "UPPay";

  public static void verbose(String msg) {
    if (enabled)
      Log.v(TAG, msg);
  }

  public static void debug(String msg) {
    if (enabled)
      Log.d(TAG, msg);
  }

  public static void infoTagged(String tag, String msg) {
    if (enabled)
      Log.i(tag, msg);
  }

  public static void info(String msg) {
    if (enabled)
      Log.i(TAG, msg);
  }

	public static void logInfoForTag(String tag, String msg) {
		if (enabled)
			Log.i(tag, msg);
	}

	public static void logInfoByTag(String tag, String msg) {
		if (enabled)
			Log.i(tag, msg);
	}

	public static void logInfoTagged(String tag, String msg) {
        if (enabled)
            Log.i(tag, msg);
    }

}
