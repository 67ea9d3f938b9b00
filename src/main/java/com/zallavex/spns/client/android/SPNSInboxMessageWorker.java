/*
 * WorkManager worker scheduled by the inbox lifecycle callback. Each run asks the engine for a
 * non-forced update, which returns early if the last update is recent, and the worker reports
 * success every time.
 */
package com.zallavex.spns.client.android;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;


public class SPNSInboxMessageWorker extends Worker {

    public SPNSInboxMessageWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        SPNSInboxManagerEngine.getInstance(getApplicationContext()).updateInbox(false);
        return new Result.Success();
    }
}
