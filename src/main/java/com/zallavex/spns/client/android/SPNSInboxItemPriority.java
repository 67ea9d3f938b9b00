package com.zallavex.spns.client.android;

/**
 * The priority of an inbox message.
 */
public enum SPNSInboxItemPriority {
    LOW, NORMAL, HIGH;

    /** Reads the back-end's name for the priority, ignoring case; unknown names give NORMAL. */
    public static SPNSInboxItemPriority parse(String value) {
        for (SPNSInboxItemPriority priority : values()) {
            if (priority.name().equalsIgnoreCase(value)) {
                return priority;
            }
        }
        return NORMAL;
    }
}
