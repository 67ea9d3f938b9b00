package com.zallavex.spns.client.android;

/**
 * SPNS is not configured properly, e.g. the sender ID or the SPNS secret is missing.
 */
public class SPNSConfigurationException extends RuntimeException {

    public SPNSConfigurationException(String message) {
        super(message);
    }

    public SPNSConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
