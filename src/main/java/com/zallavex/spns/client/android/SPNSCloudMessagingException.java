package com.zallavex.spns.client.android;

/**
 * Push messaging is not available on the device or its registration failed.
 */
public class SPNSCloudMessagingException extends SPNSException {

    public SPNSCloudMessagingException(String message, Throwable cause) {
        super(message, cause);
    }
}
