package com.zallavex.spns.client.android;

import android.util.Log;

/**
 * Mutable flag, checked at each use, so changes take effect immediately.
 */
public final class SPNSLog {
  /**
   * Whether to enable log output from the internal SPNS logger.
   */
  public static boolean LOG_ENABLED = true;

  public static void w(String format, Object... args) {
    Log.w(TAG, String.format(format, args));
  }

  public static void e(String format, Object... args) {
    Log.e(TAG, String.format(format, args));
  }

  private static final String TAG = "SPNS";
}
