package com.zallavex.spns.client.android;

/**
 * Communication with the SPNS back-end failed: no connection or an unexpected response.
 */
public class SPNSCommunicationException extends SPNSException {

    public SPNSCommunicationException(String message) {
        super(message);
    }

    public SPNSCommunicationException(String message, Throwable cause) {
        super(message, cause);
    }
}
