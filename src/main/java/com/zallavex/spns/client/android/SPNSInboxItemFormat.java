package com.zallavex.spns.client.android;

/**
 * How an inbox message pops up: as a banner or over the whole screen.
 */
public enum SPNSInboxItemFormat {
    BANNER, FULLSCREEN;

    /** Reads the back-end's name for the format, ignoring case; unknown names give null. */
    public static SPNSInboxItemFormat parse(String value) {
        for (SPNSInboxItemFormat format : values()) {
            if (format.name().equalsIgnoreCase(value)) {
                return format;
            }
        }
        return null;
    }
}
