package com.zallavex.spns.client.android;

/**
 * Mutable flag, checked at each use, so changes take effect immediately.
 */
public final class SPNSLog {
  /**
   * Whether to enable log output from the internal SPNS logger.
   */
  public static boolean LOG_ENABLED = true;
}
