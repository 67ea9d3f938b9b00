package com.zallavex.spns.client.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationCompat.Action;
import androidx.core.app.NotificationCompat.Style;

import java.util.List;

/**
 * Base for push notification builders. Subclasses supply each channel, group and notification
 * property through the abstract getters, which are called with the same context and message. This
 * class assembles them and, when the message has a request ID, routes taps, action buttons and
 * dismissal through statistics intents.
 */
public abstract class CustomPushNotificationBuilder implements PushNotificationBuilder {

    /**
     * Extra keys put on intents sent to SPNSProxyActivity and
     * SPNSPushHandlerStatisticsIntentService.
     */
    private static final String LAUNCH_INTENT_FIELD_REQUEST_ID = "com.zallavex.spns.client.android.requestId";
    private static final String LAUNCH_INTENT_FIELD_STATISTICS_TYPE = "com.zallavex.spns.client.android.statisticsType";
    private static final String LAUNCH_INTENT_FIELD_PENDING_INTENT = "com.zallavex.spns.client.android.pendingIntent";

    /**
     * A unique ID associated to the channel. This value must be unique in the package registering the channel.
     *
     * @param context is Context.
     * @param message is incoming message object.
     */
    public abstract String getChannelId(Context context, SPNSMessage message);

    /**
     * The name of the channel. This is visible to the user and should describe its content using a very short phrase.
     * For example, "Work Emails"
     *
     * @param context is Context.
     * @param message is incoming message object.
     */
    public abstract String getChannelName(Context context, SPNSMessage message);

    /**
     * The importance of the channel. This controls how interruptive notifications posted to this channel should be.
     * For example, {@link NotificationManager#IMPORTANCE_HIGH}
     *
     * @param context is Context.
     * @param message is incoming message object.
     */
    public abstract int getNotificationImportance(Context context, SPNSMessage message);

    /**
     * Whether lights are enabled for the channel.
     *
     * @param context is Context.
     * @param message is incoming message object.
     */
    public abstract boolean isChannelLightsEnabled(Context context, SPNSMessage message);

    /**
     * The color to use when light is on, if enabled.
     *
     * @param context is Context.
     * @param message is incoming message object.
     */
    public abstract int getChannelColor(Context context, SPNSMessage message);

    /**
     * What the user sees when viewing the channel description.
     *
     * @param context is Context.
     * @param message is incoming message object.
     */
    public abstract String getChannelDescription(Context context, SPNSMessage message);

    /**
     * Whether to present a badge for this channel in the launcher/shade.
     *
     * @param context is Context.
     * @param message is incoming message object.
     */
    public abstract boolean isBadgeEnabled(Context context, SPNSMessage message);

    /**
     * Id of group under which the channel is displayed.
     *
     * @param context is Context.
     * @param message is incoming message object.
     */
    public abstract String getChannelGroupId(Context context, SPNSMessage message);

    /**
     * Name of group under which the channel is displayed.
     *
     * @param context is Context.
     * @param message is incoming message object.
     */
    public abstract CharSequence getChannelGroupName(Context context, SPNSMessage message);

    /**
     * Whether vibration is enabled for the channel.
     *
     * @param context is Context.
     * @param message is incoming message object.
     */
    public abstract boolean isVibrationEnabled(Context context, SPNSMessage message);

    /**
     * Vibration pattern to be used for this channel.
     *
     * @param context is Context.
     * @param message is incoming message object.
     */
    public abstract long[] getVibrationPattern(Context context, SPNSMessage message);

    /**
     * Sets this notification's content text.
     *
     * @param context is Context.
     * @param message is incoming message object.
     */
    public abstract CharSequence getText(Context context, SPNSMessage message);

    /**
     * Sets this notification's title.
     *
     * @param context is Context.
     * @param message is incoming message object.
     */
    public abstract CharSequence getTitle(Context context, SPNSMessage message);

    /**
     * Sets this notification's small icon.
     *
     * @param context is Context.
     * @param message is incoming message object.
     */
    public abstract int getSmallIcon(Context context, SPNSMessage message);

    /**
     * Sets this notification's content intent.
     *
     * @param context is Context.
     * @param message is incoming message object.
     */
    public abstract PendingIntent getContentIntent(Context context, SPNSMessage message);

    /**
     * Sets this notification's large icon.
     *
     * @param context is Context.
     * @param message is incoming message object.
     */
    public abstract Bitmap getLargeIcon(Context context, SPNSMessage message);

    /**
     * Sets the actions that are presented by this notification.
     *
     * @param context is Context.
     * @param message is incoming message object.
     */
    public abstract List<NotificationCompat.Action> getActions(Context context, SPNSMessage message);

    /**
     * Whether this notification should play a sound.
     *
     * @param context is Context.
     * @param message is incoming message object.
     */
    public abstract boolean shouldPlaySound(Context context, SPNSMessage message);

    /**
     * Sets the sound of this notification.
     *
     * @param context is Context.
     * @param message is incoming message object.
     */
    public abstract Uri getCustomSound(Context context, SPNSMessage message);

    /**
     * Indicates whether or not the small icon of the notification is shown.
     *
     * @param context is Context.
     * @param message is incoming message object.
     */
    public abstract boolean shouldShowSmallIcon(Context context, SPNSMessage message);

    /**
     * Control the level of detail displayed for this notification on a secure lockscreen.
     *
     * @param context is Context.
     * @param message is incoming message object.
     */
    public abstract Integer getVisibility(Context context, SPNSMessage message);

    /**
     * Sets the badge icon type of the notification.
     *
     * @param context is Context.
     * @param message is incoming message object.
     */
    public abstract Integer getBadgeIconType(Context context, SPNSMessage message);

    /**
     * Sets the category of the notification.
     *
     * @param context is Context.
     * @param message is incoming message object.
     */
    public abstract String getCategory(Context context, SPNSMessage message);

    /**
     * Sets the tint of the notification.
     *
     * @param context is Context.
     * @param message is incoming message object.
     */
    public abstract Integer getColor(Context context, SPNSMessage message);

    /**
     * Sets the group of notifications for purposes of being bundled.
     *
     * @param context is Context.
     * @param message is incoming message object.
     */
    public abstract String getGroup(Context context, SPNSMessage message);

    /**
     * Sets whether this notification is the summary of its group.
     *
     * @param context is Context.
     * @param message is incoming message object.
     */
    public abstract Boolean isGroupSummary(Context context, SPNSMessage message);

    /**
     * Sets the priority of this notification.
     *
     * @param context is Context.
     * @param message is incoming message object.
     */
    public abstract Integer getPriority(Context context, SPNSMessage message);

    /**
     * Sets whether this is an ongoing notification.
     *
     * @param context is Context.
     * @param message is incoming message object.
     */
    public abstract Boolean isOngoing(Context context, SPNSMessage message);

    /**
     * A ringtone for the NotificationChannel.
     *
     * @param context is Context.
     * @param message is incoming message object.
     */
    public abstract Uri getSound(Context context, SPNSMessage message);

    /**
     * A ringtone attributes for the NotificationChannel.
     * See {@link NotificationChannel#setSound(Uri, AudioAttributes)} for more info.
     *
     * @param context is Context.
     * @param message is incoming message object.
     */
    public abstract AudioAttributes getAudioAttributes(Context context, SPNSMessage message);

    /**
     * Supply a {@link NotificationCompat.Style} object to provide the notification content in an expanded format
     * with the {@link NotificationCompat.Builder#setStyle} method.
     *
     * @param context is Context.
     * @param message is incoming message object.
     */
    public abstract NotificationCompat.Style getStyle(Context context, SPNSMessage message);

    /**
     * Supply custom RemoteViews to use instead of the standard one.
     *
     * @param context is Context.
     * @param message is incoming message object.
     */
    public abstract RemoteViews getCustomContentView(Context context, SPNSMessage message);

    /**
     * Supply custom RemoteViews to use instead of the standard one for heads-up notifications. See
     * {@link NotificationCompat.Builder#setCustomHeadsUpContentView(android.widget.RemoteViews)} for more info.
     *
     * @param context is Context.
     * @param message is incoming message object.
     */
    public abstract RemoteViews getCustomHeadsUpContentView(Context context, SPNSMessage message);

    /**
     * Supply a custom RemoteViews to use instead of the standard one when showing this notification in an expanded
     * form. See {@link NotificationCompat.Builder#setCustomBigContentView(android.widget.RemoteViews)} for more info.
     *
     * @param context is Context.
     * @param message is incoming message object.
     */
    public abstract RemoteViews getCustomBigContentView(Context context, SPNSMessage message);

    /**
     * Whether light should be shown on receiving a notification
     *
     * @param context is Context.
     * @param message is incoming message object.
     */
    public abstract boolean shouldShowLights(Context context, SPNSMessage message);

    /**
     * Whether vibrate should be used on receiving a notification
     *
     * @param context is Context.
     * @param message is incoming message object.
     */
    public abstract boolean shouldVibrate(Context context, SPNSMessage message);


    /**
     * Builds the Notification defaults bitmask from the three flags. For example, sound and lights
     * without vibration give DEFAULT_SOUND | DEFAULT_LIGHTS, which is 1 | 4 = 5. No flag set gives
     * 0.
     */
    private int getDefaults(Context context, SPNSMessage message) {
        int defaults = 0;

        if (shouldPlaySound(context, message)) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (shouldVibrate(context, message)) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (shouldShowLights(context, message)) {
            defaults |= Notification.DEFAULT_LIGHTS;
        }

        return defaults;
    }

    private static void hideNotificationSmallIcon(Context context, Notification notification) {
        // Runs only up to Android M. On later versions the method returns at once, and
        // shouldShowSmallIcon has no effect.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            return;
        }
        String packageName = android.R.class.getPackage().getName();
        // The view ID is looked up by name in the platform package. If that name is not found, the
        // identifier is 0 and nothing is hidden.
        int resId = context.getResources().getIdentifier("right_icon", "id", packageName);
        if (resId == 0) {
            return;
        }
        // Either view may be null on the built notification, which hideIconOnView tolerates.
        hideIconOnView(notification.contentView, resId);
        hideIconOnView(notification.bigContentView, resId);
    }

    private static void hideIconOnView(RemoteViews view, int viewId) {
        if (view == null) {
            return;
        }
        // INVISIBLE hides the icon but keeps its space, so the rest of the layout does not shift.
        view.setViewVisibility(viewId, View.INVISIBLE);
    }

    private NotificationChannel buildChannel(String channelId, String channelName, int notificationImportance,
            String channelDescription, String channelGroupId, boolean showBadge, boolean channelLightsEnabled,
            int channelColor, Uri sound, AudioAttributes audioAttributes, boolean vibrationEnabled,
            long[] vibrationPattern) {
        // Notification channels exist only from Android O. Below that, null is returned, and
        // buildNotificationChannel then returns null without calling the manager.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        NotificationChannel channel = new NotificationChannel(channelId, channelName, notificationImportance);
        // An empty description or group ID leaves that channel property unset.
        if (!TextUtils.isEmpty(channelDescription)) {
            channel.setDescription(channelDescription);
        }
        if (!TextUtils.isEmpty(channelGroupId)) {
            channel.setGroup(channelGroupId);
        }
        channel.enableLights(channelLightsEnabled);
        channel.setLightColor(channelColor);
        channel.setShowBadge(showBadge);
        // A sound is set only when both the URI and the audio attributes are present. Otherwise
        // the channel keeps its default sound.
        if (sound != null && audioAttributes != null) {
            channel.setSound(sound, audioAttributes);
        }
        channel.enableVibration(vibrationEnabled);
        // A null or empty pattern leaves the channel's default pattern in place.
        if (vibrationPattern != null && vibrationPattern.length > 0) {
            channel.setVibrationPattern(vibrationPattern);
        }
        return channel;
    }

    @Override
    public final Notification buildNotification(Context context, SPNSMessage message) {
        // May be null. In that case actions are left unwrapped and no delete intent is set, while
        // taps still go through the proxy activity, just without a request ID extra.
        Long requestId = message.getRequestId();
        // The message hash code serves as the request code of the proxy PendingIntent. It is the
        // same value that getNextId returns, so the PendingIntent and the posted notification line
        // up. Two messages with equal hash codes share one PendingIntent, and FLAG_UPDATE_CURRENT
        // gives it the extras of whichever was built last.
        int id = message.hashCode();
        String channelId;
        CharSequence title;
        CharSequence text;
        int smallIcon;
        int defaults;
        PendingIntent contentIntent;
        Bitmap largeIcon;
        List<Action> actions;
        boolean shouldPlaySound;
        Uri customSound;
        Integer visibility;
        String category;
        Integer color;
        String group;
        Boolean groupSummary;
        Integer priority;
        Boolean ongoing;
        boolean showSmallIcon;
        RemoteViews customRemoteContent;
        RemoteViews customBigContentView;
        RemoteViews customRemoteHeadsUpContent;
        Integer badgeIconType;
        Style style;
        // Every subclass getter is called before anything is built. A RuntimeException from any
        // one of them yields null instead of a partly configured notification, so callers must
        // handle a null result.
        try {
            channelId = getChannelId(context, message);
            title = getTitle(context, message);
            text = getText(context, message);
            smallIcon = getSmallIcon(context, message);
            defaults = getDefaults(context, message);
            contentIntent = getContentIntent(context, message);
            largeIcon = getLargeIcon(context, message);
            actions = getActions(context, message);
            // shouldPlaySound is asked a second time here, after getDefaults. The custom sound is
            // applied only when this call returns true and getCustomSound is non-null.
            shouldPlaySound = shouldPlaySound(context, message);
            customSound = getCustomSound(context, message);
            visibility = getVisibility(context, message);
            category = getCategory(context, message);
            color = getColor(context, message);
            group = getGroup(context, message);
            groupSummary = isGroupSummary(context, message);
            priority = getPriority(context, message);
            ongoing = isOngoing(context, message);
            showSmallIcon = shouldShowSmallIcon(context, message);
            customRemoteContent = getCustomContentView(context, message);
            customBigContentView = getCustomBigContentView(context, message);
            customRemoteHeadsUpContent = getCustomHeadsUpContentView(context, message);
            badgeIconType = getBadgeIconType(context, message);
            style = getStyle(context, message);
        } catch (RuntimeException ex) {
            return null;
        }

        return buildNotification(context, channelId, title, text, smallIcon, largeIcon, actions, shouldPlaySound,
                customSound, visibility, category, color, group, groupSummary, priority, ongoing, defaults,
                contentIntent, style, requestId, id, showSmallIcon,
                customRemoteContent, customBigContentView, customRemoteHeadsUpContent, badgeIconType);
    }

    @Override
    public NotificationChannel buildNotificationChannel(Context context, SPNSMessage message,
            NotificationManager notificationManager) {
        String channelId;
        String channelName;
        int notificationImportance;
        boolean channelLightsEnabled;
        int channelColor;
        String channelDescription;
        boolean badgeEnabled;
        String channelGroupId;
        boolean vibrationEnabled;
        long[] vibrationPattern;
        Uri sound;
        AudioAttributes audioAttributes;
        try {
            channelId = getChannelId(context, message);
            channelName = getChannelName(context, message);
            notificationImportance = getNotificationImportance(context, message);
            channelLightsEnabled = isChannelLightsEnabled(context, message);
            channelColor = getChannelColor(context, message);
            channelDescription = getChannelDescription(context, message);
            badgeEnabled = isBadgeEnabled(context, message);
            channelGroupId = getChannelGroupId(context, message);
            vibrationEnabled = isVibrationEnabled(context, message);
            vibrationPattern = getVibrationPattern(context, message);
            sound = getSound(context, message);
            audioAttributes = getAudioAttributes(context, message);
        } catch (RuntimeException ex) {
            return null;
        }

        // An existing channel is returned as it is, and none of the values gathered above are
        // applied to it. Changed getter values only take effect under a channel ID that does not
        // exist yet.
        NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
        if (channel != null) {
            // do not override
            return channel;
        }
        channel = buildChannel(channelId, channelName, notificationImportance, channelDescription, channelGroupId,
                badgeEnabled, channelLightsEnabled, channelColor, sound, audioAttributes, vibrationEnabled,
                vibrationPattern);
        if (channel == null) {
            return null;
        }
        notificationManager.createNotificationChannel(channel);
        return channel;
    }

    @Override
    public NotificationChannelGroup buildNotificationChannelGroup(Context context, SPNSMessage message,
            NotificationManager notificationManager) {
        String channelGroupId;
        CharSequence channelGroupName;
        try {
            channelGroupId = getChannelGroupId(context, message);
            channelGroupName = getChannelGroupName(context, message);
        } catch (RuntimeException ex) {
            return null;
        }
        // A group is only looked up or created when both ID and name are non-empty. Otherwise the
        // method returns null.
        if (TextUtils.isEmpty(channelGroupId) || TextUtils.isEmpty(channelGroupName)) {
            return null;
        }
        NotificationChannelGroup channel = null;
        // The manager's group list is fetched fresh on each call, up to three times here. A null
        // or empty list leaves channel null, so the group is created.
        if (notificationManager.getNotificationChannelGroups() != null
                && !notificationManager.getNotificationChannelGroups().isEmpty()) {
            for (NotificationChannelGroup grp : notificationManager.getNotificationChannelGroups()) {
                if (channelGroupId.equals(grp.getId())) {
                    channel = grp;
                    break;
                }
            }
        }
        // Update not supported, create group only if not exists
        if (channel == null) {
            channel = new NotificationChannelGroup(channelGroupId, channelGroupName);
            notificationManager.createNotificationChannelGroup(channel);
        }
        return channel;
    }

    @Override
    public int getNextId(SPNSMessage message) {
        // Uses the same hash code that buildNotification uses as the content PendingIntent request
        // code.
        return message.hashCode();
    }

    private static Notification buildNotification(Context context, String channelId, CharSequence title,
            CharSequence text, int smallIcon, Bitmap largeIcon, List<Action> actions, boolean shouldPlaySound,
            Uri customSound, Integer visibility, String category, Integer color, String group, Boolean groupSummary,
            Integer priority, Boolean ongoing, int defaults, PendingIntent contentIntent, Style style, Long requestId,
            int id, boolean showSmallIcon, RemoteViews customRemoteContent, RemoteViews customBigContentView,
            RemoteViews customRemoteHeadsUpContent, Integer badgeIconType) {
        // From here on, a null getter result, a 0 icon, or an empty category or group means the
        // builder's default is kept for that property.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        if (title != null) {
            builder.setContentTitle(title);
        }

        if (text != null) {
            builder.setContentText(text);
            builder.setTicker(text); // Ticker (often "status line") is the same as content message
        }

        if (smallIcon != 0) {
            builder.setSmallIcon(smallIcon);
        }

        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }

        if (actions != null && !actions.isEmpty()) {
            for (int j = 0; j < actions.size(); j++) {
                builder.addAction(createMeasurableAction(context, j, actions.get(j), requestId));
            }
        }

        if (shouldPlaySound && customSound != null) {
            builder.setSound(customSound);
        }

        if (visibility != null) {
            builder.setVisibility(visibility);
        }

        if (!TextUtils.isEmpty(category)) {
            builder.setCategory(category);
        }

        if (color != null) {
            builder.setColor(color);
        }

        if (!TextUtils.isEmpty(group)) {
            builder.setGroup(group);
        }

        if (groupSummary != null) {
            builder.setGroupSummary(groupSummary);
        }

        if (priority != null) {
            builder.setPriority(priority);
        }

        if (ongoing != null) {
            builder.setOngoing(ongoing);
        }

        // Tapping the notification always removes it.
        builder.setAutoCancel(true);

        if (customRemoteContent != null) {
            builder.setCustomContentView(customRemoteContent);
        }
        if (customBigContentView != null) {
            builder.setCustomBigContentView(customBigContentView);
        }
        if (customRemoteHeadsUpContent != null) {
            builder.setCustomHeadsUpContentView(customRemoteHeadsUpContent);
        }
        if (badgeIconType != null) {
            builder.setBadgeIconType(badgeIconType);
        }

        // Without a content intent no click handling is set at all, so no open is recorded. When
        // one is given, the subclass's intent is carried as an extra of the proxy launch intent.
        if (contentIntent != null) {
            // The proxy activity records the open before firing the original content intent.
            Intent launchIntent = new Intent(context, SPNSProxyActivity.class);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launchIntent.putExtra(LAUNCH_INTENT_FIELD_PENDING_INTENT, contentIntent);
            if (requestId != null) {
                launchIntent.putExtra(LAUNCH_INTENT_FIELD_REQUEST_ID, requestId);
            }
            // FLAG_ONE_SHOT lets this PendingIntent fire only once. FLAG_UPDATE_CURRENT replaces
            // the extras of an existing PendingIntent with the same request code.
            contentIntent = PendingIntent.getActivity(context, id, launchIntent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(contentIntent);
        }

        // Also sets FLAG_SHOW_LIGHTS when DEFAULT_LIGHTS is requested.
        builder.setDefaults(defaults);

        if (style != null) {
            builder.setStyle(style);
        }

        PendingIntent deleteIntent = getDeleteIntent(context, requestId);
        builder.setDeleteIntent(deleteIntent);

        // Small icon hiding is done on the built notification's RemoteViews, so it has to run
        // after build().
        Notification notification = builder.build();

        if (!showSmallIcon) {
            hideNotificationSmallIcon(context, notification);
        }

        return notification;
    }

    /**
     * Wraps an action so that a tap first goes to the statistics service with the original action
     * intent as an extra. Without a request ID the action is returned unchanged. Index 0 maps to
     * ACTION_1, index 1 to ACTION_2, and every later index to ACTION_OTHER. Only the icon and
     * title are copied into the new Action.
     */
    private static Action createMeasurableAction(Context context, int index, Action action, Long requestId) {
        if (requestId == null) {
            return action;
        }
        SPNSDeliveryStatisticsEvent statistics;
        if (index == 0) {
            statistics = SPNSDeliveryStatisticsEvent.ACTION_1;
        } else if (index == 1) {
            statistics = SPNSDeliveryStatisticsEvent.ACTION_2;
        } else {
            statistics = SPNSDeliveryStatisticsEvent.ACTION_OTHER;
        }
        Intent actionIntent = new Intent(context, SPNSPushHandlerStatisticsIntentService.class);
        // The action string holds the request ID and the event name so that each message and event
        // gets its own PendingIntent. Intents that differ only in extras count as equal, so with
        // request code 0 and FLAG_UPDATE_CURRENT a shared action would let one notification
        // overwrite another's request ID and wrapped intent.
        actionIntent.setAction(requestId + " - " + statistics.getName());
        actionIntent.putExtra(LAUNCH_INTENT_FIELD_REQUEST_ID, requestId);
        actionIntent.putExtra(LAUNCH_INTENT_FIELD_STATISTICS_TYPE, statistics.ordinal());
        actionIntent.putExtra(LAUNCH_INTENT_FIELD_PENDING_INTENT, action.actionIntent);
        PendingIntent actionPendingIntent = PendingIntent.getService(context, 0, actionIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        return new Action(action.icon, action.title, actionPendingIntent);
    }

    /**
     * Returns null when there is no request ID. setDeleteIntent then gets null, and dismissal is
     * not reported.
     */
    private static PendingIntent getDeleteIntent(Context context, Long requestId) {
        if (requestId == null) {
            return null;
        }
        Intent actionIntent = new Intent(context, SPNSPushHandlerStatisticsIntentService.class);
        SPNSDeliveryStatisticsEvent statistics = SPNSDeliveryStatisticsEvent.DISMISSED;
        // The action string is built as for action buttons, so the dismiss PendingIntent for one
        // request ID stays apart from that request's action PendingIntents and from other
        // requests' PendingIntents.
        actionIntent.setAction(requestId + " - " + statistics.getName());
        actionIntent.putExtra(LAUNCH_INTENT_FIELD_REQUEST_ID, requestId);
        actionIntent.putExtra(LAUNCH_INTENT_FIELD_STATISTICS_TYPE, statistics.ordinal());
        return PendingIntent.getService(context, 0, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
