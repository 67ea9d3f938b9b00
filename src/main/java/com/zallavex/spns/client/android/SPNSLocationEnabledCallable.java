/*
 * Reports whether a location update may be sent: false when the preferences hold no device secret
 * or location sending is disabled, otherwise true.
 */
package com.zallavex.spns.client.android;

import android.text.TextUtils;

import java.util.concurrent.Callable;

final class SPNSLocationEnabledCallable implements Callable<Boolean> {

  private final SPNSLocationPreferences preferences;

  SPNSLocationEnabledCallable(SPNSLocationPreferences preferences) {
    this.preferences = preferences;
  }

  @Override
  public Boolean call() {
    if (TextUtils.isEmpty(preferences.getDeviceSecret())) {
      return false;
    }
    if (!preferences.isLocationSendingEnabled()) {
      return false;
    }

    return true;
  }
}
