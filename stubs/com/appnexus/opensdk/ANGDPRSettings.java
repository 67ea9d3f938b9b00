// Stand-in for the AppNexus SDK, which no registry here serves: ad requests end with no ad.
package com.appnexus.opensdk;

import android.content.Context;
import android.preference.PreferenceManager;

/** Keeps the GDPR consent in the default preferences, under the keys the app clears at start. */
public final class ANGDPRSettings {
    private ANGDPRSettings() {
    }

    public static void setConsentRequired(Context context, boolean required) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("ANGDPR_ConsentRequired", required).apply();
    }

    public static void setConsentString(Context context, String consentString) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("ANGDPR_ConsentString", consentString).apply();
    }
}
