package com.zallavex.spns.client.android;

import android.text.TextUtils;

/**
 * The addresses of the SPNS back-end: the custom servers set in the preferences, or else the
 * default ones.
 */
public class SPNSApiHelper {

    private static final String DEFAULT_SERVER = "https://api.push.example/";
    private static final String DEFAULT_PING_SERVER = "https://ping.push.example/";

    private final SPNSGlobalPreferences preferences;

    private SPNSApiHelper(SPNSGlobalPreferences preferences) {
        this.preferences = preferences;
    }

    public static SPNSApiHelper getInstance(SPNSGlobalPreferences preferences) {
        return new SPNSApiHelper(preferences);
    }

    /** The API address of the given path, e.g. "inbox/". */
    public String getUrl(String path) {
        String server = preferences.getCustomServer();
        return withSlash(TextUtils.isEmpty(server) ? DEFAULT_SERVER : server) + path;
    }

    /** The address of the given path on the ping server, which the custom server also serves. */
    public String getPingUrl(String path) {
        String server = preferences.getCustomPingServer();
        if (TextUtils.isEmpty(server)) {
            server = preferences.getCustomServer();
        }
        return withSlash(TextUtils.isEmpty(server) ? DEFAULT_PING_SERVER : server) + path;
    }

    private static String withSlash(String server) {
        return server.endsWith("/") ? server : server + "/";
    }
}
