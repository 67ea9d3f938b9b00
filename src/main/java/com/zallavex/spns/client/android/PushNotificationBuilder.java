package com.zallavex.spns.client.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Turns a push message into the notification shown for it. Implementations need a public
 * no-argument constructor.
 */
public interface PushNotificationBuilder {

    /** Returns the notification to show, or null to show nothing. */
    Notification buildNotification(Context context, SPNSMessage message);

    /** Returns the channel the notification is posted to, or null for none (before API 26). */
    NotificationChannel buildNotificationChannel(Context context, SPNSMessage message, NotificationManager manager);

    NotificationChannelGroup buildNotificationChannelGroup(Context context, SPNSMessage message, NotificationManager manager);

    /** The notification id: a message with the id of an earlier one replaces it. */
    int getNextId(SPNSMessage message);
}
