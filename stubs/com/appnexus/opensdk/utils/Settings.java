// Stand-in for the AppNexus SDK, which no registry here serves: ad requests end with no ad.
package com.appnexus.opensdk.utils;

public final class Settings {
    private static final Settings settings = new Settings();

    /** Whether the user limits ad tracking; nothing reads it here, so it stays false. */
    public boolean limitTrackingEnabled;

    private Settings() {
    }

    public static Settings getSettings() {
        return settings;
    }
}
