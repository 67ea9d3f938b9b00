/*
 * Ties the periodic inbox refresh to activity visibility. Each resumed activity forces an
 * immediate inbox update. Each started activity enqueues a tagged periodic worker, and when the
 * count of started activities drops to zero, all work carrying that tag is cancelled.
 */
package com.zallavex.spns.client.android;

import android.app.Activity;

import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;


public class SPNSInboxLifecycleCallback extends SPNSLifecycleCallback {

    /**
     * Started minus stopped activities, never allowed below zero.
     */
    private int startedActivityCount;

    @Override
    public void onActivityResumed(Activity activity) {
        SPNSInboxManagerEngine.getInstance(activity).updateInbox(true);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivityCount++;
        // A new request is enqueued on every start, and all of them share the tag, so the single
        // cancel in onActivityStopped removes them all.
        PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(SPNSInboxMessageWorker.class, 15, SPNSConstants.INBOX_MESSAGE_UPDATE_REPEAT_INTERVAL_TIME_UNIT)
                .addTag("SPNS-Inbox-Message-Work")
                .build();
        WorkManagerImpl.getInstance(activity).enqueue(workRequest);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivityCount > 0) {
            startedActivityCount--;
        }
        if (startedActivityCount > 0) {
            return;
        }
        WorkManager workManager = WorkManagerImpl.getInstance(activity);
        workManager.cancelAllWorkByTag("SPNS-Inbox-Message-Work");
    }
}
