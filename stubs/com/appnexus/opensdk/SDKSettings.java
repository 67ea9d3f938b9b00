// Stand-in for the AppNexus SDK, which no registry here serves: ad requests end with no ad.
package com.appnexus.opensdk;

import android.location.Location;

/** Global targeting settings; nothing is requested, so they are taken and dropped. */
public final class SDKSettings {
    private SDKSettings() {
    }

    public static void setAAID(String aaid, boolean limitTrackingEnabled) {
    }

    public static void setLocationEnabled(boolean enabled) {
    }

    public static void setLocation(Location location) {
    }

    public static void setLocationDecimalDigits(int digits) {
    }
}
