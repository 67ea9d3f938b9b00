/*
 * Holds one parsed push message as plain public fields filled by SPNSMessageParser, and exposes
 * them through the SPNSMessage getters. Equality looks only at request id, title, subtitle, text
 * and extra data, so priority, timing, ttl, image URL and the encryption flag do not tell two
 * messages apart. Hashing uses those same fields minus the request id, which keeps equal messages
 * hashing alike. toDataUri packs the text and extra data into a form-encoded data URI.
 */
package com.zallavex.spns.client.android;

import android.net.Uri;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

public class SPNSMessageData implements SPNSMessage {
    public Long requestId;
    /**
     * Must not be null: equals, hashCode, getExtraData and toDataUri all dereference it.
     */
    public Map<String, String> extraData;
    public String title;
    public String subtitle;
    public String text;
    public String imageUrl;
    /**
     * originalPriority and priority come from the parser's originalPriority and currentPriority
     * arguments.
     */
    public int originalPriority;
    public int priority;
    /**
     * Filled from the parser's messageAge argument.
     */
    public long sentTime;
    public int ttl;
    public boolean encrypted;

    public SPNSMessageData(Long requestId, Map<String, String> extraData, String title,
                           String subtitle, String text, String imageUrl, int originalPriority,
                           int priority, long sentTime, int ttl, boolean encrypted) {
        this.requestId = requestId;
        this.extraData = extraData;
        this.title = title;
        this.subtitle = subtitle;
        this.text = text;
        this.imageUrl = imageUrl;
        this.originalPriority = originalPriority;
        this.priority = priority;
        this.sentTime = sentTime;
        this.ttl = ttl;
        this.encrypted = encrypted;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The comparison goes through the SPNSMessage getters, so another implementation holding
        // the same values counts as equal.
        if (!(obj instanceof SPNSMessage)) {
            return false;
        }
        SPNSMessage other = (SPNSMessage) obj;
        Map<String, String> otherExtraData = other.getExtraData();
        return !(
                !Objects.equals(requestId, other.getRequestId()) ||
                        !Objects.equals(title, other.getTitle()) ||
                        !Objects.equals(subtitle, other.getSubtitle()) ||
                        !Objects.equals(text, other.getText()) ||
                        !extraData.equals(otherExtraData)
        );

    }

    @Override
    public Map<String, String> getExtraData() {
        // Callers get a read-only view; changes made through the public field still show through
        // it.
        return Collections.unmodifiableMap(extraData);
    }

    @Override
    @Deprecated
    public String getAlertMessage() {
        // Deprecated alias that returns the same text as getText.
        return text;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int getOriginalPriority() {
        return originalPriority;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public Long getRequestId() {
        return requestId;
    }

    @Override
    public long getSentTime() {
        return sentTime;
    }

    @Override
    public int getTtl() {
        return ttl;
    }

    @Override
    public boolean isEncrypted() {
        return encrypted;
    }

    @Override
    public Uri toDataUri() {

        Uri.Builder builder = new Uri.Builder();

        if (text != null) {
            // The text goes first, under the same key the parser reads it from, followed by the
            // extra entries in the map's iteration order.
            builder.appendQueryParameter("SPNS-Message-Text", text);
        }

        for (Map.Entry<String, String> extraData: extraData.entrySet()) {
            builder.appendQueryParameter(extraData.getKey(), extraData.getValue());
        }

        String encodedData = builder.build().getEncodedQuery();
        // Example: text "Hi there" and extra data {a=1} give
        // data:application/x-www-form-urlencoded;charset=UTF-8,SPNS-Message-Text=Hi%20there&a=1.
        return Uri.parse("data:application/x-www-form-urlencoded;charset=UTF-8," + encodedData);
    }

    @Override
    public int hashCode() {
        // Uses the 17/31 accumulation over the fields equals compares, except the request id, so
        // equal messages always produce the same hash.
        int result = 17;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (subtitle != null ? subtitle.hashCode() : 0);
        result = 31 * result + (text != null ? text.hashCode() : 0);
        result = 31 * result + extraData.hashCode();
        return result;
    }
}
