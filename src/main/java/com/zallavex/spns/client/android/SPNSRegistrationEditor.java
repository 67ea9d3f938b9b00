package com.zallavex.spns.client.android;

/**
 * Used to update the client's registration status.
 */
public interface SPNSRegistrationEditor {

    SPNSRegistrationEditor setPushEnabled(boolean enabled);

    SPNSRegistrationEditor addTag(String tag);

    SPNSRegistrationEditor removeTag(String tag);

    /** Stores the changes and sends them to the back-end in the background. */
    void commit();
}
