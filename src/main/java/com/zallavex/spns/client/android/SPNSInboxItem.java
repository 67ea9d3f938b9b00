/*
 * Serializable value object for one inbox message, stored as a list in preferences and passed to
 * the message activity as an intent extra. equals and hashCode look at requestId alone. List
 * lookups such as contains and indexOf in the download listener and the activity therefore match
 * items by id even when their content or flags differ. The request id also names the private-files
 * entry that holds an item's extracted HTML, which is removed when the item expires.
 */
package com.zallavex.spns.client.android;

import java.io.Serializable;
import java.net.URL;
import java.util.Date;
import java.util.Map;

public class SPNSInboxItem implements Serializable {
    /**
     * A fixed serial id lets lists already serialized into preferences still be read after
     * compatible changes to the fields.
     */
    private static final long serialVersionUID = 1251979338868423680L;
    private URL iconUrl;
    private Date timestamp;
    private String text;
    private String title;
    private URL zipUrl;
    private URL extractedUrl;
    private SPNSInboxItemFormat format;
    private boolean popup;
    private SPNSInboxItemPriority priority;
    private boolean retain;
    /**
     * Expiry cleanup skips items with this flag, so their expiry is never read.
     */
    private boolean keepForever;
    private Date expiry;
    /**
     * Sole identity of the item and the name of its cached content folder in the app's private
     * files.
     */
    private long requestId;
    private Map<String, Serializable> extra;
    private boolean read;

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SPNSInboxItem)) {
            return false;
        }
        SPNSInboxItem obj = (SPNSInboxItem) o;
        // Two items with the same request id are equal whatever their other fields hold.
        return requestId == obj.requestId;
    }

    public Date getExpiry() {
        return expiry;
    }

    public URL getExtractedUrl() {
        return extractedUrl;
    }

    public SPNSInboxItemFormat getFormat() {
        return format;
    }

    public long getRequestId() {
        return requestId;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public URL getZipUrl() {
        return zipUrl;
    }

    /**
     * The activity uses this to choose between the web view and the plain title/text views.
     */
    public boolean hasHtmlContent() {
        return this.zipUrl != null;
    }

    @Override
    public int hashCode() {
        // Depends only on requestId, which keeps it consistent with equals; for example, id 5
        // gives 31*17 + 5 = 532.
        return 31 * 17 +
                (Long.valueOf(this.requestId).hashCode());
    }

    public boolean isKeepForever() {
        return keepForever;
    }

    public boolean isPopup() {
        return popup;
    }

    public boolean isRetain() {
        return retain;
    }

    public void setExpiry(final Date expiry) {
        this.expiry = expiry;
    }

    public void setExtra(final Map<String, Serializable> extra) {
        this.extra = extra;
    }

    public void setExtractedUrl(final URL extractedUrl) {
        this.extractedUrl = extractedUrl;
    }

    public void setFormat(final SPNSInboxItemFormat format) {
        this.format = format;
    }

    public void setIconUrl(final URL iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPopup(final boolean popup) {
        this.popup = popup;
    }

    public void setPriority(final SPNSInboxItemPriority priority) {
        this.priority = priority;
    }

    public void setRead(final boolean read) {
        this.read = read;
    }

    public void setRequestId(final long requestId) {
        this.requestId = requestId;
    }

    public void setRetain(final boolean retain) {
        this.retain = retain;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public void setTimestamp(final Date timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setZipUrl(final URL zipUrl) {
        this.zipUrl = zipUrl;
    }

}
