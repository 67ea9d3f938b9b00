package com.zallavex.spns.client.android;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

/**
 * The class to do Cloud Messaging specific tasks as registration.
 */
public class SPNSCloudMessagingClient {
    private final SPNSPreferences preferences;
    private final Context context;
    private final String senderId;

    /**
     * Instantiates {@link SPNSCloudMessagingClient}
     *
     * @param context     the Android application context.
     * @param preferences the preferences helper.
     * @throws SPNSCloudMessagingException if the device does not support push messaging.
     */
    public SPNSCloudMessagingClient(Context context, SPNSPreferences preferences)
            throws SPNSCloudMessagingException, SPNSConfigurationException {

        this.context = context;
        this.preferences = preferences;
        this.senderId = preferences.getGCMSender();
        // The constructor throws when Play Services are unavailable, so an instance exists only if
        // the check passed at construction.
        checkPlayServices();
    }

    /**
     * Builds the exception used on this class's failure paths, keeping the original cause.
     */
    private static SPNSCloudMessagingException createException(String message, Throwable cause) {
        return new SPNSCloudMessagingException(message, cause);
    }

    /**
     * Check if the device has Google Play Services and if the platform supports Cloud Messaging.
     *
     * @throws SPNSCloudMessagingException if the services are not available.
     */
    public void checkPlayServices() throws SPNSCloudMessagingException {
        int statusCode;

        try {
            statusCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        } catch (NoClassDefFoundError e) {
            throw createException("The Google Play Services SDK is not linked with the application.", e);
        }

        if (statusCode != ConnectionResult.SUCCESS) {
            // Any status other than SUCCESS is reported with its code, including statuses the user
            // might resolve.
            throw new SPNSPlayServicesUnavailableException(statusCode);
        }
    }


    /**
     * Registers the application with Cloud Messaging servers and returns the registration
     * ID.
     * <p/>
     * Stores the registration ID in the preferences.
     *
     * @throws SPNSCloudMessagingException if there is an error during GCM registration.
     */
    public synchronized String register() throws SPNSCloudMessagingException {

        // The method is synchronized, so concurrent registrations cannot interleave fetching the
        // token with storing it.
        String registrationId;

        try {
            FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
            registrationId = instanceId.getToken(senderId, FirebaseMessaging.INSTANCE_ID_SCOPE);
        } catch (IOException ex) {
            throw createException("Failed to get Instance ID token for Firebase Cloud Messaging.", ex);
        }

        // Known-invalid IDs are not stored. The empty string is returned instead of an exception,
        // so callers must treat "" as no registration.
        if (SPNSConstants.INVALID_REGISTRATION_IDS.contains(registrationId)) {
            if (SPNSLog.LOG_ENABLED) {
                String msgFormat = "Google Cloud Messaging returned an invalid registration ID: %s";
                SPNSLog.w(msgFormat, registrationId);
            }
            return "";
        }

        // A runtime failure while storing the ID surfaces as the checked exception, with the cause
        // kept.
        try {
            preferences.setRegistrationId(registrationId);
        } catch (RuntimeException ex) {
            throw createException("Failed to perform book-keeping after registration.", ex);
        }

        return registrationId;
    }
}
