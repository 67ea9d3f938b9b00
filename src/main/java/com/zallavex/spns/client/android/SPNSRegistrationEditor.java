package com.zallavex.spns.client.android;

/**
 * Used to update the client's registration status.
 */
public interface SPNSRegistrationEditor {
}
