/*
 * Converts the string map of an incoming push into an SPNSMessageData. parseMessage first decrypts
 * the payload when encryption is enabled and the payload is marked encrypted. It then removes the
 * reserved SPNS keys from the map and URL-decodes their values. Whatever keys remain become
 * decoded extra data, so the caller's map is modified unless decryption replaced it.
 */
package com.zallavex.spns.client.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class SPNSMessageParser {
    /**
     * Returns null for null input and for a value URLDecoder rejects, such as "50%" with its
     * dangling percent sign. Plus signs decode to spaces.
     */
    public static String decodeValue(String key, String value) {
        if (value == null) {
            return null;
        }
        String decodedString = null;
        try {
            decodedString = URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | RuntimeException e) {
            if (SPNSLog.LOG_ENABLED) {
                String.format("Invalid URL encoded format of extra data '%s': %s", key, value);
            }
        }
        return decodedString;
    }

    @SuppressLint("NewApi")
    public static SPNSMessageData parseMessage(Context context, Map<String, String> data, int originalPriority,
                                               int currentPriority, long messageAge, int ttl) throws SPNSException {
        final boolean encrypted;
        if (SPNSEngineUtility.isEncryptionEnabled(context)) {
            encrypted = SPNSEncryptionHelper.isPayloadEncrypted(data);
            if (encrypted) {
                data = SPNSEncryptionHelper.decryptFromJwt(context, data);
            }
        } else {
            encrypted = false;
        }

        Long requestId = null;
        // An id that does not parse as a long, e.g. "abc", stays in the map and so ends up in the
        // extra data as text.
        if (data.containsKey("SPNS-Request-Id") && !TextUtils.isEmpty(data.get("SPNS-Request-Id"))) {
            try {
                requestId = Long.valueOf(data.get("SPNS-Request-Id"));
                data.remove("SPNS-Request-Id");
            } catch (NumberFormatException ignored) {
            }
        }

        String title = decodeValue("SPNS-Message-Title", data.remove("SPNS-Message-Title"));
        String subtitle = decodeValue("SPNS-Message-Subtitle", data.remove("SPNS-Message-Subtitle"));
        String imageUrl = decodeValue("SPNS-Image-URL", data.remove("SPNS-Image-URL"));

        String text = null;
        // SPNS-Message-Text takes precedence over alert; when both are present, alert stays in the
        // map and is passed on as extra data.
        if (data.containsKey("SPNS-Message-Text")) {
            text = decodeValue("SPNS-Message-Text", data.remove("SPNS-Message-Text"));
        } else if (data.containsKey("alert")) {
            text = decodeValue("alert", data.remove("alert"));
        }

        // Custom extra data
        HashMap<String, String> extraDataMap = new HashMap(data.size());
        // Entries whose value is null or fails to decode are dropped rather than stored as null.
        for (String key : data.keySet()) {
            String value = decodeValue(key, data.get(key));
            if (value != null) {
                extraDataMap.put(key, value);
            }
        }

        // messageAge is stored as the message's sentTime.
        return new SPNSMessageData(requestId,
                extraDataMap,
                title,
                subtitle,
                text,
                imageUrl,
                originalPriority,
                currentPriority,
                messageAge,
                ttl,
                encrypted);
    }
}
