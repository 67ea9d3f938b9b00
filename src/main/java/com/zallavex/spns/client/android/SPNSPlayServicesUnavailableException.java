package com.zallavex.spns.client.android;

/**
 * Google Play Services is missing or unusable; the status code tells why.
 */
public class SPNSPlayServicesUnavailableException extends SPNSCloudMessagingException {

    public final int statusCode;

    public SPNSPlayServicesUnavailableException(int statusCode) {
        super("Google Play Services is not available, status code " + statusCode, null);
        this.statusCode = statusCode;
    }
}
