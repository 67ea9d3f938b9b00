package com.zallavex.spns.client.android;

import android.app.Activity;
import android.app.PendingIntent;
import android.os.Bundle;

/**
 * Opened by a tap on a push notification: reports the message as opened, then fires the
 * notification's own content intent.
 */
public class SPNSProxyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long requestId = getIntent().getLongExtra("com.zallavex.spns.client.android.requestId", -1L);
        if (requestId != -1L) {
            SPNSDeliveryStatisticsApiCall.sendStatistics(getApplicationContext(),
                    SPNSPreferences.getInstance(this), requestId, SPNSDeliveryStatisticsEvent.OPENED);
        }
        PendingIntent contentIntent = getIntent().getParcelableExtra("com.zallavex.spns.client.android.pendingIntent");
        if (contentIntent != null) {
            try {
                contentIntent.send();
            } catch (PendingIntent.CanceledException ignored) {
            }
        }
        finish();
    }
}
