package com.zallavex.spns.client.android;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Constants shared by the SPNS client.
 */
public final class SPNSConstants {

    /** Registration IDs that Cloud Messaging may return but that can never receive messages. */
    public static final List<String> INVALID_REGISTRATION_IDS =
            Collections.unmodifiableList(Arrays.asList("BLACKLISTED"));

    /** Unit of the inbox update interval. */
    public static final TimeUnit INBOX_MESSAGE_UPDATE_REPEAT_INTERVAL_TIME_UNIT = TimeUnit.MINUTES;

    /** Location update interval while monitoring in the background: one hour. */
    public static final long LOCATION_LONG_INTERVAL_MILLISECONDS = TimeUnit.HOURS.toMillis(1);

    /** Location updates are taken at most once every fifteen minutes. */
    public static final long LOCATION_FASTEST_INTERVAL_MILLISECONDS = TimeUnit.MINUTES.toMillis(15);

    private SPNSConstants() {
    }
}
