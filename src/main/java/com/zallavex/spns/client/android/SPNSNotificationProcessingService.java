/*
 * Receives Firebase messages, parses their data into SPNS message data, reports delivery for
 * messages that carry a request id, and drops them while the stored quiet time applies. Surviving
 * messages are packed into WorkManager input Data under the SPNS-* keys, with text URL-encoded,
 * and handed to SPNSNotificationProcessingWorker, which reads the same keys back. A refreshed FCM
 * token instead starts a synchronization-or-ping task on the shared executor.
 */
package com.zallavex.spns.client.android;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Service which handles the incoming notifications
 */
public abstract class SPNSNotificationProcessingService extends FirebaseMessagingService {
    /**
     * Keys of the worker's input Data; the worker reads the priority, sent-time and time-to-live
     * entries back by these same literal strings, so a rename must be made in both files.
     */
    private static final String SPNS_MESSAGE_TITLE_KEY = "SPNS-Message-Title";
    private static final String SPNS_MESSAGE_SUBTITLE_KEY = "SPNS-Message-Subtitle";
    private static final String SPNS_MESSAGE_TEXT_KEY = "SPNS-Message-Text";
    private static final String SPNS_IMAGE_URL_KEY = "SPNS-Image-URL";
    private static final String SPNS_SENT_TIME_KEY = "SPNS-Sent-Time";
    private static final String SPNS_TIME_TO_LIVE_KEY = "SPNS-Time-To-Live";
    private static final String SPNS_REQUEST_ID_KEY = "SPNS-Request-Id";
    private static final String SPNS_PRIORITY_KEY = "SPNS-Priority";
    private static final String SPNS_ORIGINAL_PRIORITY_KEY = "SPNS-Original-Priority";

    /**
     * Creates an {@link Data} object from an {@link SPNSMessage}
     */
    private @NonNull Data createInputDataFromSPNSMessage(@NonNull SPNSMessage message) {
        // Text fields become URL-encoded strings, while priorities, sent time and time-to-live
        // keep their boxed number types, which the worker's casts depend on.
        Map<String, Object> values = new HashMap<>();
        values.put(SPNS_MESSAGE_TITLE_KEY, getEncodedValue(message.getTitle()));
        values.put(SPNS_MESSAGE_SUBTITLE_KEY, getEncodedValue(message.getSubtitle()));
        values.put(SPNS_MESSAGE_TEXT_KEY, getEncodedValue(message.getText()));
        values.put(SPNS_IMAGE_URL_KEY, getEncodedValue(message.getImageUrl()));
        values.put(SPNS_ORIGINAL_PRIORITY_KEY, message.getOriginalPriority());
        values.put(SPNS_PRIORITY_KEY, message.getPriority());
        values.put(SPNS_SENT_TIME_KEY, message.getSentTime());
        values.put(SPNS_TIME_TO_LIVE_KEY, message.getTtl());
        if (message.getRequestId() != null) {
            // Stored as a String so that the worker's String-only filter passes the request id to
            // the parser with the text fields; without an id the key is absent.
            values.put(SPNS_REQUEST_ID_KEY, Long.toString(message.getRequestId()));
        }

        Map<String, String> extraData = message.getExtraData();
        if (!extraData.isEmpty()) {
            for (Map.Entry<String, String> entry : extraData.entrySet()) {
                // Extra entries are put after the reserved keys, so an extra key spelled like one
                // of them replaces that value in the map.
                values.put(entry.getKey(), getEncodedValue(entry.getValue()));
            }
        }

        Data inputData = new Data(values);
        Data.toByteArrayInternal(inputData);
        return inputData;
    }

    /**
     * Returns "" for null or empty input, otherwise the form-URL encoding in UTF-8, e.g. "Hi there
     * & more" becomes "Hi+there+%26+more"; every Java platform must support UTF-8, so the catch is
     * not expected to run.
     */
    private String getEncodedValue(@Nullable String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Sends the RECEIVED event for the message's request id; a message with no id reports nothing.
     */
    private void sendDeliveryStatistics(@NonNull Context context, @NonNull SPNSPreferences preferences,
            @NonNull SPNSMessage message) {
        if (message.getRequestId() != null) {
            SPNSDeliveryStatisticsApiCall.sendStatistics(context, preferences, message.getRequestId(),
                    SPNSDeliveryStatisticsEvent.RECEIVED);
        }
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        String from = message.getFrom();

        // The custom string data of the message, without the reserved keys
        Map<String, String> data = message.getData();

        if (SPNSLog.LOG_ENABLED) {
            String.format("Received push message from %s: %s", from, data);
        }

        Context context = getApplicationContext();

        int originalPriority = message.getOriginalPriority();
        // A delivered priority, when present, takes precedence; otherwise a reduced priority is
        // recorded as 2 without consulting google.priority.
        int priority = message.getPriority();
        long sentTime = message.getSentTime();
        int timeToLive = message.getTtl();

        if (SPNSLog.LOG_ENABLED) {
            String.format("Additional information of message:%n" +
                            "Original priority: %d%n" +
                            "Priority: %d%n" +
                            "Sent time: %d %n" +
                            "TimeToLive: %d",
                    originalPriority,
                    priority,
                    sentTime,
                    timeToLive);
        }

        SPNSMessageData messageData;
        try {
            // An SPNSException from parsing ends handling here, so that message gets no
            // statistics, quiet-time check or worker.
            messageData = SPNSMessageParser.parseMessage(context, data, originalPriority, priority, sentTime,
                    timeToLive);
        } catch (SPNSException e) {
            return;
        }

        SPNSPreferences preferences = SPNSPreferences.getInstance(context);

        // Delivery is reported before the quiet-time check, so a message silenced by quiet time
        // still counts as received.
        if (messageData.requestId != null) {
            sendDeliveryStatistics(context, preferences, messageData);
        }

        // Check if received message is within quiet time
        SPNSQuietTime quietTime = preferences.getQuietTime();
        if (quietTime != null) {
            Calendar now = Calendar.getInstance();
            int hours = now.get(Calendar.HOUR_OF_DAY);
            int minutes = now.get(Calendar.MINUTE);
            if (hours < 0 || hours >= 24 || minutes < 0 || minutes >= 60) {
                throw new IllegalArgumentException("The hours must be between 0 and 23, and the minutes must be between 0 and 59");
            }
            // Minutes since midnight on the same scale as getMinuteOfDay, e.g. 22:30 gives 22 * 60
            // + 30 = 1350.
            short currentTime = (short) (hours * 60 + minutes);
            int start = quietTime.start.getMinuteOfDay();
            int end = quietTime.end.getMinuteOfDay();
            // A quiet time whose start is after its end spans midnight
            boolean isQuietTime = start <= end
                    ? start <= currentTime && currentTime <= end
                    : start <= currentTime || currentTime <= end;
            // Both ends are inclusive; with start 22:00 (1320) and end 07:00 (420) the wrap-around
            // branch marks 23:15 (1395) and 06:00 (360) as quiet but 12:00 (720) not, and a quiet
            // message is dropped without queuing work.
            if (isQuietTime) {
                return;
            }
        }

        // A message with a notification payload comes here only while the app is in the
        // foreground, where the system shows nothing, so its title and body stand in for those the
        // data lacks and it goes to the worker too.
        if (message.getNotification() != null) {
            // Values already taken from the data win; only a null title or text is filled from the
            // notification.
            messageData.title = messageData.title != null ? messageData.title : message.getNotification().getTitle();
            messageData.text = messageData.text != null ? messageData.text : message.getNotification().getBody();
        }

        // Messages are built into a notification by the worker, outside this callback.
        Data inputData = createInputDataFromSPNSMessage(messageData);
        OneTimeWorkRequest messageProcessing = new OneTimeWorkRequest.Builder(SPNSNotificationProcessingWorker.class)
                .setInputData(inputData)
                .build();

        WorkManagerImpl.getInstance(context).enqueue(messageProcessing);
    }

    @Override
    public void onNewToken(@NonNull String token) {
        Context context = getApplicationContext();
        // The refreshed token string itself is not passed on; the task works from the context and
        // preferences.
        SPNSExecutor.getInstance().executeTask(
                new SPNSSynchronizationOrPingTask(context, SPNSPreferences.getInstance(context)), null);
    }
}
