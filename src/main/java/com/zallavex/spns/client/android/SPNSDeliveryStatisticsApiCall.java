package com.zallavex.spns.client.android;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.net.HttpURLConnection;

/**
 * The API call sending delivery statistics to the backend.
 */
public class SPNSDeliveryStatisticsApiCall extends SPNSApiCall<Void> {

    public final Long eventId;
    public final SPNSDeliveryStatisticsEvent event;

    /**
     * Sends delivery statistics about the identified event.
     *
     * @param context the application context.
     * @param eventId the unique identity of the event.
     * @param event   the delivery statistics event.
     */
    public static void sendStatistics(final Context context, final SPNSGlobalPreferences spnsGlobalPreferences, final Long eventId, final SPNSDeliveryStatisticsEvent event) {

        // The call is made on the executor only when delivery statistics sending is enabled.
        SPNSExecutor.getInstance().executeTaskConditionallyAfterConfigUpdate(
                context,
                spnsGlobalPreferences,
                () -> SPNSExecutor.getInstance().executeTask(new SPNSDeliveryStatisticsApiCall(context, spnsGlobalPreferences, eventId, event), null),
                spnsGlobalPreferences::isDeliveryStatisticsSendingEnabled,
                null);
    }

    public SPNSDeliveryStatisticsApiCall(Context context, SPNSGlobalPreferences preferences,
                                         Long eventId, SPNSDeliveryStatisticsEvent event)
            throws SPNSConfigurationException {

        super(context, preferences);
        this.eventId = eventId;
        this.event = event;
    }

    @Override
    public void buildUri(Uri.Builder builder) throws SPNSException {
        // Fails before any request is made when no device secret is stored.
        String deviceSecret = getDeviceSecret();
        if (TextUtils.isEmpty(deviceSecret)) {
            throw new SPNSException("Device secret is not available in Delivery statistics API call.");
        }

        // The resulting path is the ping base "delivery/", then the device secret, the event ID
        // and the event name.
        builder.appendPath(deviceSecret);
        builder.appendPath(String.valueOf(this.eventId));
        builder.appendPath(this.event.getName());
    }

    @Override
    public Uri getBaseUri() {
        return Uri.parse(SPNSApiHelper.getInstance(getPreferences()).getPingUrl("delivery/"));
    }

    @Override
    public String getName() {
        return String.format("Delivery statistics: %s", this.event);
    }

    @Override
    public boolean isResponseCodeAcceptable(int responseCode) {
        // Only 200 counts as success; a 304 or any other code does not.
        return responseCode == HttpURLConnection.HTTP_OK;
    }

    @Override
    public boolean shouldClearDirtyDataFlagOnSuccess() {
        return false;
    }

    @Override
    public boolean shouldSetDirtyDataFlag() {
        return false;
    }
}
