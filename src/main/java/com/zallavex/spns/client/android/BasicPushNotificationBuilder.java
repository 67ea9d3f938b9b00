/*
 * Supplies each setting of a push notification for an SPNSMessage through overrides of
 * CustomPushNotificationBuilder, each taking the context and the message. The icon, channel id and
 * name, and default title come from the app's own ApplicationInfo through getApplicationInfo.
 * getStyle picks a big-picture style when the message has an image URL, which downloads the image
 * over HTTP on the calling thread, and a big-text style otherwise. getContentIntent wraps the
 * app's launch intent with the message fields as extras, and most other overrides return null, 0,
 * false or an empty array.
 */
package com.zallavex.spns.client.android;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Basic push notification builder.
 *
 * For image messages creates a {@link NotificationCompat.BigPictureStyle} push notification style,
 * otherwise a {@link NotificationCompat.BigTextStyle}.
 */
public class BasicPushNotificationBuilder extends CustomPushNotificationBuilder {

    // Custom notification icon (placed to drawable folder) used to override the default app icon.
    public static final String NOTIFICATION_ICON_RESOURCE_NAME = "ic_stat_notify";

    // These field names are values that are passed to the activity intent as extra fields.
    public static final String LAUNCH_INTENT_FIELD_TEXT = "com.zallavex.spns.client.android.text";
    /**
     * These are the keys under which getContentIntent stores message fields. Whatever activity
     * reads them must use the same keys and types.
     */
    public static final String LAUNCH_INTENT_FIELD_TITLE = "com.zallavex.spns.client.android.title";
    public static final String LAUNCH_INTENT_FIELD_SUBTITLE = "com.zallavex.spns.client.android.subtitle";
    public static final String LAUNCH_INTENT_FIELD_IMAGE_URL = "com.zallavex.spns.client.android.imageUrl";
    /**
     * Unlike the other keys, this one has no package prefix.
     */
    public static final String LAUNCH_INTENT_FIELD_REQUEST_ID = "SPNS-Request-Id";
    public static final String LAUNCH_INTENT_FIELD_ORIGINAL_PRIORITY = "com.zallavex.spns.client.android.originalPriority";
    public static final String LAUNCH_INTENT_FIELD_PRIORITY = "com.zallavex.spns.client.android.priority";
    public static final String LAUNCH_INTENT_FIELD_SENT_TIME = "com.zallavex.spns.client.android.sentTime";
    public static final String LAUNCH_INTENT_FIELD_TIME_TO_LIVE = "com.zallavex.spns.client.android.ttl";
    public static final String LAUNCH_INTENT_FIELD_ENCRYPTED = "com.zallavex.spns.client.android.encryption";
    public static final String LAUNCH_INTENT_FIELD_EXTRA_DATA = "com.zallavex.spns.client.android.extra";

    @Override
    public int getSmallIcon(Context context, SPNSMessage message) {
        final Resources r = context.getResources();
        // Check if optional custom icon should be used.
        int iconId = r.getIdentifier(NOTIFICATION_ICON_RESOURCE_NAME, "drawable", context.getPackageName());
        // getIdentifier returns 0 when the app package has no drawable named ic_stat_notify, so a
        // non-zero id means the app supplies its own status icon.
        if (iconId != 0) {
            return iconId;
        }
        // Fall back to application icon in case above custom icon is not present.
        return getLauncherIcon(context);
    }

    /**
     * The channel id is the app label string, so a different app label yields a different channel
     * id.
     */
    @Override
    public String getChannelId(Context context, SPNSMessage message) {
        // Same value as the channel name.
        return String.valueOf(getApplicationLabel(context));
    }

    @Override
    public String getChannelName(Context context, SPNSMessage message) {
        return String.valueOf(getApplicationLabel(context));
    }

    @Override
    public int getNotificationImportance(Context context, SPNSMessage message) {
        // Below API level 24 the value stays IMPORTANCE_NONE, and from Build.VERSION_CODES.N on it
        // is IMPORTANCE_DEFAULT.
        int importance = NotificationManagerCompat.IMPORTANCE_NONE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            importance = NotificationManagerCompat.IMPORTANCE_DEFAULT;
        }
        return importance;
    }

    @Override
    public Bitmap getLargeIcon(Context context, SPNSMessage message) {
        // The launcher icon is decoded again on every call, and the bitmap is not kept.
        return BitmapFactory.decodeResource(context.getResources(), getLauncherIcon(context));
    }

    @Override
    public NotificationCompat.Style getStyle(Context context, SPNSMessage message) {
        // TextUtils.isEmpty treats null and "" alike, so both choose the big-text style.
        if (!TextUtils.isEmpty(message.getImageUrl())) {
            return createBigPictureStyle(context, message);
        } else {
            return createBigTextStyle(context, message);
        }
    }

    @Override
    public CharSequence getTitle(Context context, SPNSMessage message) {
        // A null or empty title falls back to the app label.
        if (!TextUtils.isEmpty(message.getTitle())) {
            return message.getTitle();
        }
        return getApplicationLabel(context);
    }

    @Override
    public CharSequence getText(Context context, SPNSMessage message) {
        // An empty text is returned as null rather than "".
        if (!TextUtils.isEmpty(message.getText())) {
            return message.getText();
        }
        return null;
    }

    @Override
    public List<NotificationCompat.Action> getActions(Context context, SPNSMessage message) {
        // This and the object-returning overrides down to isOngoing return null, so none of those
        // settings takes a value from this class.
        return null;
    }

    @Override
    public AudioAttributes getAudioAttributes(Context context, SPNSMessage message) {
        return null;
    }

    @Override
    public Integer getBadgeIconType(Context context, SPNSMessage message) {
        return null;
    }

    @Override
    public String getCategory(Context context, SPNSMessage message) {
        return null;
    }

    @Override
    public int getChannelColor(Context context, SPNSMessage message) {
        return 0;
    }

    @Override
    public String getChannelDescription(Context context, SPNSMessage message) {
        return null;
    }

    @Override
    public String getChannelGroupId(Context context, SPNSMessage message) {
        return null;
    }

    @Override
    public CharSequence getChannelGroupName(Context context, SPNSMessage message) {
        return null;
    }

    @Override
    public Integer getColor(Context context, SPNSMessage message) {
        return null;
    }

    @Override
    public RemoteViews getCustomBigContentView(Context context, SPNSMessage message) {
        return null;
    }

    @Override
    public RemoteViews getCustomContentView(Context context, SPNSMessage message) {
        return null;
    }

    @Override
    public RemoteViews getCustomHeadsUpContentView(Context context, SPNSMessage message) {
        return null;
    }

    @Override
    public Uri getCustomSound(Context context, SPNSMessage message) {
        return null;
    }

    @Override
    public String getGroup(Context context, SPNSMessage message) {
        return null;
    }

    @Override
    public Integer getPriority(Context context, SPNSMessage message) {
        return null;
    }

    @Override
    public Uri getSound(Context context, SPNSMessage message) {
        return null;
    }

    @Override
    public long[] getVibrationPattern(Context context, SPNSMessage message) {
        // An empty pattern is returned rather than null. Vibration is also off because
        // isVibrationEnabled and shouldVibrate return false.
        return new long[0];
    }

    @Override
    public Integer getVisibility(Context context, SPNSMessage message) {
        return null;
    }

    @Override
    public boolean isBadgeEnabled(Context context, SPNSMessage message) {
        return false;
    }

    @Override
    public Boolean isGroupSummary(Context context, SPNSMessage message) {
        return null;
    }

    @Override
    public Boolean isOngoing(Context context, SPNSMessage message) {
        return null;
    }

    @Override
    public boolean isVibrationEnabled(Context context, SPNSMessage message) {
        return false;
    }

    @Override
    public boolean shouldVibrate(Context context, SPNSMessage message) {
        return false;
    }

    @Override
    public boolean isChannelLightsEnabled(Context context, SPNSMessage message) {
        return false;
    }

    @Override
    public boolean shouldShowLights(Context context, SPNSMessage message) {
        return false;
    }

    @Override
    public boolean shouldShowSmallIcon(Context context, SPNSMessage message) {
        // Of the primitive boolean overrides, only this one and shouldPlaySound return true.
        return true;
    }

    @Override
    public boolean shouldPlaySound(Context context, SPNSMessage message) {
        return true;
    }

    /**
     * Downloads the message image and decodes it scaled for the notification.
     *
     * @param context the current context
     * @param message the message to display
     * @return the notification image, or null if loading failed
     */
    public Bitmap getNotificationImage(Context context, SPNSMessage message) {
        String imageUrl = message.getImageUrl();

        try {
            // A malformed or null URL throws MalformedURLException, which is an IOException, so
            // that case also ends in null.
            HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setDoInput(true);
            connection.connect();

            try (InputStream inputStream = connection.getInputStream()) {
                // The whole body is read into memory first, because the same bytes are needed
                // twice: once to work out decode options and once to decode.
                byte[] bitmapBytes = SPNSIOUtil.getBytesFromStream(inputStream);

                final float notificationImageSize = 450.0f;
                // SPNSImageUtil derives the options from the bytes and the 450 target size, so the
                // decode below uses these scaled options.
                BitmapFactory.Options bitmapOptions = SPNSImageUtil.getOptionsForBitmap(context, bitmapBytes, notificationImageSize);
                // decodeByteArray returns null for bytes it cannot decode, so a response that is
                // not an image also yields null.
                return BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length, bitmapOptions);
            }
        } catch (IOException ex) {
            // On any I/O failure the big-picture style receives a null picture.
            return null;
        }
    }

    /**
     * Gets the intent that should be used when the user clicks the notification.
     * Sets the message data URI and passes the message fields as extras.
     *
     * @param context The application context.
     * @param message The message that was received.
     * @return The intent for responding to a notification click.
     */
    @Override
    public PendingIntent getContentIntent(Context context, SPNSMessage message) {
        // getLaunchIntentForPackage returns null when the app has no launcher activity, and then
        // no content intent is created.
        final Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent != null) {
            // Create a custom data URI from the message. Add push message title, text, image and extra data as intent extra fields.
            Uri intentData = message.toDataUri();
            // The data URI built from the message is set on the launch intent.
            launchIntent.setData(intentData);
            final String text = message.getText();
            // Text, title, subtitle, image URL and request id are added only when non-null,
            // although empty strings are still added. The five fields after them are always added.
            if (text != null) {
                launchIntent.putExtra(LAUNCH_INTENT_FIELD_TEXT, text);
            }
            final String title = message.getTitle();
            if (title != null) {
                launchIntent.putExtra(LAUNCH_INTENT_FIELD_TITLE, title);
            }
            final String subtitle = message.getSubtitle();
            if (subtitle != null) {
                launchIntent.putExtra(LAUNCH_INTENT_FIELD_SUBTITLE, subtitle);
            }
            final String imageUrl = message.getImageUrl();
            if (imageUrl != null) {
                launchIntent.putExtra(LAUNCH_INTENT_FIELD_IMAGE_URL, imageUrl);
            }
            final Long requestId = message.getRequestId();
            if (requestId != null) {
                launchIntent.putExtra(LAUNCH_INTENT_FIELD_REQUEST_ID, requestId);
            }
            launchIntent.putExtra(LAUNCH_INTENT_FIELD_ORIGINAL_PRIORITY, message.getOriginalPriority());
            launchIntent.putExtra(LAUNCH_INTENT_FIELD_PRIORITY, message.getPriority());
            launchIntent.putExtra(LAUNCH_INTENT_FIELD_SENT_TIME, message.getSentTime());
            launchIntent.putExtra(LAUNCH_INTENT_FIELD_TIME_TO_LIVE, message.getTtl());
            launchIntent.putExtra(LAUNCH_INTENT_FIELD_ENCRYPTED, message.isEncrypted());

            // Add all extra data as a bundle in one extra field.
            Map<String, String> extras = message.getExtraData();
            // isEmpty is called directly on the map, so getExtraData must not return null. An
            // empty map adds no bundle extra.
            if (!extras.isEmpty()) {
                Bundle bundle = new Bundle();

                for (Map.Entry<String, String> entry : extras.entrySet()) {
                    // Each key and value is copied as a string into the bundle stored under
                    // LAUNCH_INTENT_FIELD_EXTRA_DATA.
                    bundle.putString(entry.getKey(), entry.getValue());
                }

                launchIntent.putExtra(LAUNCH_INTENT_FIELD_EXTRA_DATA, bundle);
            }

            // The message hash code is used as the request code.
            return PendingIntent.getActivity(context, message.hashCode(), launchIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // This is reached only without a launch intent. Otherwise the PendingIntent above is
        // one-shot, and FLAG_UPDATE_CURRENT replaces the extras of a matching one that has the
        // same message.hashCode() as its request code.
        return null;
    }

    private NotificationCompat.Style createBigTextStyle(Context context, SPNSMessage message) {
        // The subtitle goes on its own line above the text. For example, subtitle "Markets" and
        // text "Up 2%" give "Markets\nUp 2%", while with no subtitle only the text remains.
        StringBuilder bigTextBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(message.getSubtitle())) {
            bigTextBuilder.append(message.getSubtitle());
            bigTextBuilder.append("\n");
        }
        bigTextBuilder.append(TextUtils.isEmpty(message.getText()) ? "" : message.getText());

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle(getTitle(context, message));
        style.bigText(bigTextBuilder.toString());
        return style;
    }

    private NotificationCompat.Style createBigPictureStyle(Context context, SPNSMessage message) {
        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        style.setBigContentTitle(getTitle(context, message));
        // The summary line is the subtitle, or null when it is empty.
        style.setSummaryText(getSubtitle(context, message));
        // The download runs synchronously here, so getStyle blocks until it finishes. A failed
        // download passes null to bigPicture.
        Bitmap picture = getNotificationImage(context, message);
        return style.bigPicture(picture);
    }

    private CharSequence getSubtitle(Context context, SPNSMessage message) {
        if (!TextUtils.isEmpty(message.getSubtitle())) {
            return message.getSubtitle();
        }
        return null;
    }

    private int getLauncherIcon(Context context) {
        // The icon field is read from the app's own ApplicationInfo.
        return getApplicationInfo(context).icon;
    }

    private CharSequence getApplicationLabel(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.getApplicationLabel(getApplicationInfo(context));
    }

    private ApplicationInfo getApplicationInfo(Context context) {
        PackageManager manager = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            // Flags 0 request no extra metadata for the app's own package. NameNotFoundException
            // leads to a null return.
            return manager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            if (SPNSLog.LOG_ENABLED) {
                String.format("Failed to get application info for package %s", packageName);
            }
            return null;
        }
    }
}
