/*
 * Handles notification action and dismissal intents on the IntentService worker thread. It reports
 * a delivery statistics event when the intent carries a request id and a valid event index. It
 * then sends the attached PendingIntent if there is one.
 */
package com.zallavex.spns.client.android;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;

/**
 * Receives the action taps and dismissals of push notifications: reports them, then fires the
 * action's own intent if there is one.
 */
public class SPNSPushHandlerStatisticsIntentService extends IntentService {

    public SPNSPushHandlerStatisticsIntentService() {
        super("SPNSPushHandlerStatisticsIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        long requestId = intent.getLongExtra("com.zallavex.spns.client.android.requestId", -1L);
        // The type is an index into SPNSDeliveryStatisticsEvent.values(), and a missing extra
        // gives -1. Out-of-range values are not reported; with three events, for example, only 0,
        // 1 and 2 are sent.
        int type = intent.getIntExtra("com.zallavex.spns.client.android.statisticsType", -1);
        SPNSDeliveryStatisticsEvent[] events = SPNSDeliveryStatisticsEvent.values();
        if (requestId != -1L && type >= 0 && type < events.length) {
            SPNSDeliveryStatisticsApiCall.sendStatistics(getApplicationContext(),
                    SPNSPreferences.getInstance(this), requestId, events[type]);
        }
        // The action intent is sent even when no statistics were reported. A cancelled
        // PendingIntent is silently ignored.
        PendingIntent actionIntent = intent.getParcelableExtra("com.zallavex.spns.client.android.pendingIntent");
        if (actionIntent != null) {
            try {
                actionIntent.send();
            } catch (PendingIntent.CanceledException ignored) {
            }
        }
    }
}
