package com.zallavex.spns.client.android;

/**
 * The receiver the location updates of Google Play Services are sent to.
 */
public class SPNSLocationHandlerBroadcastReceiver extends SPNSLocationProcessingBroadcastReceiver {
}
