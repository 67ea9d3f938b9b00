/*
 * Serializable record of one URL's response header fields and the time they were received, fit for
 * SPNSBasePreferences.putSerializable. Equality and hash use only the URL, so a collection of
 * these matches a newer entry with the old one for the same URL.
 */
package com.zallavex.spns.client.android;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The header fields of the last response from one URL and when it was received. Entries are
 * equal when their URLs are.
 */
public class SPNSHTTPHeaderCache implements Serializable {
    /**
     * Kept fixed so stored entries still deserialize; changing it makes old stored copies fail to
     * load, and getSerializable then returns its default.
     */
    private static final long serialVersionUID = 1L;

    private String url;
    private Map<String, List<String>> headerFields;
    private Date lastRequestTime;

    public SPNSHTTPHeaderCache() {
    }

    public SPNSHTTPHeaderCache(String url, Map<String, List<String>> headerFields, Date lastRequestTime) {
        this.url = url;
        this.headerFields = headerFields;
        this.lastRequestTime = lastRequestTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }

    public Date getLastRequestTime() {
        return lastRequestTime;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SPNSHTTPHeaderCache && url != null && url.equals(((SPNSHTTPHeaderCache) o).url);
    }

    @Override
    public int hashCode() {
        return url == null ? 0 : url.hashCode();
    }
}
