package com.zallavex.spns.client.android;

import java.io.IOException;

/**
 * A failure of an SPNS operation, such as an API call.
 */
public class SPNSException extends IOException {

    public SPNSException(String message) {
        super(message);
    }

    public SPNSException(String message, Throwable cause) {
        super(message, cause);
    }
}
