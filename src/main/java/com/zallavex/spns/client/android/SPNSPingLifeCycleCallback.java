package com.zallavex.spns.client.android;

import android.app.Activity;
import android.content.Context;

/**
 * Pings the back-end each time the app comes to the foreground, after a configuration update.
 */
public class SPNSPingLifeCycleCallback extends SPNSLifecycleCallback {

    @Override
    public void onAppForeground(Activity activity) {
        final Context context = activity.getApplicationContext();
        final SPNSPreferences preferences = SPNSPreferences.getInstance(context);
        SPNSExecutor.getInstance().executeTaskConditionallyAfterConfigUpdate(context, preferences,
                () -> SPNSPingApiCall.ping(context, preferences), null, null);
    }
}
