/*
 * Runs under WorkManager on the input Data that SPNSNotificationProcessingService enqueues,
 * rebuilds an SPNSMessage from it and posts it as a system notification. String entries form the
 * message's data map and the numeric entries are read by key, then both go through
 * SPNSMessageParser again. The builder class comes from preferences, falling back to
 * BasicPushNotificationBuilder, and on Android O and later the channel group and channel are set
 * up before posting.
 */
package com.zallavex.spns.client.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.HashMap;
import java.util.Map;

/**
 * Worker which handles notifications from the processing service.
 */
public class SPNSNotificationProcessingWorker extends Worker {
    public SPNSNotificationProcessingWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Returns null for empty input; otherwise only String values (encoded text, request id, extra
     * data) reach the parser, while the numbers are passed separately.
     */
    public final @Nullable SPNSMessage createMessageFromInputData() throws SPNSException {
        Data inputData = getInputData();
        Map<String, Object> values = inputData.getKeyValueMap();

        if (values.isEmpty()) {
            return null;
        }

        Map<String, String> messageData = new HashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (entry.getValue() instanceof String) {
                messageData.put(entry.getKey(), (String) entry.getValue());
            }
        }

        // Each cast needs its key present with the boxed type the service stored; a missing key
        // fails the unboxing with NullPointerException, which doWork's SPNSException handler does
        // not catch.
        int originalPriority = (int) values.get("SPNS-Original-Priority");
        int priority = (int) values.get("SPNS-Priority");
        long sentTime = (long) values.get("SPNS-Sent-Time");
        int timeToLive = (int) values.get("SPNS-Time-To-Live");

        SPNSMessage message = SPNSMessageParser.parseMessage(getApplicationContext(), messageData, originalPriority,
                priority, sentTime, timeToLive);
        return message;
    }

    @NonNull
    @Override
    public Result doWork() {
        SPNSMessage message;
        try {
            message = createMessageFromInputData();
            if (message == null) {
                throw new SPNSException("Failed to get message from input data, message is null");
            }
        } catch (SPNSException e) {
            // Failure tells WorkManager not to rerun the request, so a message that cannot be
            // rebuilt is dropped.
            return new Result.Failure();
        }

        SPNSPreferences preferences = SPNSPreferences.getInstance(getApplicationContext());

        Context context = getApplicationContext();

        PushNotificationBuilder builder;
        try {
            Class<?> builderClass = preferences.getPushNotificationBuilder();
            // A null class, a failing constructor or a class that is not a PushNotificationBuilder
            // all fall back to BasicPushNotificationBuilder.
            builder = (PushNotificationBuilder) builderClass.newInstance();
        } catch (InstantiationException | IllegalAccessException | RuntimeException e) {
            builder = new BasicPushNotificationBuilder();
        }

        Notification notification;
        int builderId;
        try {
            notification = builder.buildNotification(context, message);
            // The id becomes the notify id, so a repeated id replaces the earlier notification
            // instead of adding another.
            builderId = builder.getNextId(message);
        } catch (Exception e) {
            // No notification is shown when the builder fails
            return new Result.Success();
        }
        if (notification != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                // The receive date is recorded only once a notification manager is available to
                // post it.
                preferences.setLastReceiveDate();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From API 26 a notification shows only if its channel exists, so the group
                    // and channel are created before notify.
                    builder.buildNotificationChannelGroup(context, message, manager);
                    builder.buildNotificationChannel(context, message, manager);
                }
                manager.notify(builderId, notification);
            }
        }

        return new Result.Success();
    }
}
