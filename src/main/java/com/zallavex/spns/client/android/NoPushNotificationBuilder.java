/*
 * Drops every message: the notification, the channel and the group are all null, which the
 * interface defines as showing nothing.
 */
package com.zallavex.spns.client.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Shows no notification for any message.
 */
public class NoPushNotificationBuilder implements PushNotificationBuilder {

    @Override
    public Notification buildNotification(Context context, SPNSMessage message) {
        return null;
    }

    @Override
    public NotificationChannel buildNotificationChannel(Context context, SPNSMessage message, NotificationManager manager) {
        return null;
    }

    @Override
    public NotificationChannelGroup buildNotificationChannelGroup(Context context, SPNSMessage message, NotificationManager manager) {
        return null;
    }

    /**
     * Every message gets id 0, so under the interface's rule each would replace the previous one.
     */
    @Override
    public int getNextId(SPNSMessage message) {
        return 0;
    }
}
