package com.zallavex.spns.client.android;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adds response caching to an API call. The header fields of the last response are stored per URL;
 * Cache-Control max-age decides whether the stored result is reused, and ETag enables a
 * conditional request.
 */
public abstract class SPNSCachingApiCall<T> extends SPNSApiCall<T> {

    public SPNSCachingApiCall(Context context, SPNSGlobalPreferences preferences) throws SPNSConfigurationException {
        super(context, preferences);
    }

    /**
     * Returns the first value for an exact header name, or null when the header is absent or has
     * an empty value list.
     */
    public final String getFirstHeaderValue(Map<String, List<String>> headers, String key) {
        List<String> listOfResultValues = headers.get(key);
        return (listOfResultValues != null && !listOfResultValues.isEmpty()) ? listOfResultValues.get(0) : null;
    }

    @Override
    public T getCachedResult(String url) {

        // Any chance that we have earlier response cached and are able to skip the API call now?
        SPNSHTTPHeaderCache headerCache = getPreferences().getSPNSHTTPHeaderCache(url);
        // Without stored headers for this URL there is nothing to judge freshness by, so the call
        // goes ahead.
        if (headerCache == null) {
            return null;
        }

        // Get the "Cache-Control" HTTP header.
        // It may contain e.g. the value "public, max-age=60". This is interpreted as a suggestion
        // that we can reuse the response digested body for a maximum of 60 seconds.
        String cacheControlHeader = getFirstHeaderValue(headerCache.getHeaderFields(), "Cache-Control");
        if (TextUtils.isEmpty(cacheControlHeader)) {
            return null;
        }

        // Read the "max-age" value in seconds; -1 when it is missing
        Pattern pattern = Pattern.compile("max-age=(\\d+)");
        Matcher matcher = pattern.matcher(cacheControlHeader);
        // Group 1 holds only the digits, so "public, max-age=60" yields "60".
        String maxAgeValue = (matcher.find() && matcher.groupCount() > 0) ? matcher.group(1) : null;
        int cacheExpirationTimeInSecs = TextUtils.isEmpty(maxAgeValue) ? -1 : Integer.parseInt(maxAgeValue);

        Date now = new Date();
        Date timeWhenCached = headerCache.getLastRequestTime();

        // Reuse only when max-age is positive and the cached age is within it. With max-age=60, a
        // response stored 59999 ms ago is reused and one stored 60001 ms ago is not; max-age=0
        // never reuses.
        if ((cacheExpirationTimeInSecs > 0) && ((now.getTime() - timeWhenCached.getTime()) <= TimeUnit.SECONDS.toMillis(cacheExpirationTimeInSecs))) {
            return getCachedResultItem();
        }

        return null;
    }

    public abstract T getCachedResultItem();

    @Override
    public void parseHeaders(String url, Map<String, List<String>> headerFields) {

        // Parse and store the header values that may be useful in next caching round
        if (!TextUtils.isEmpty(url) && headerFields != null && !headerFields.isEmpty()) {
            // The header map is copied into a new LinkedHashMap, and the current time becomes the
            // base for the max-age check in getCachedResult.
            SPNSHTTPHeaderCache entry = new SPNSHTTPHeaderCache(
                    url,
                    new LinkedHashMap<String, List<String>>(headerFields),
                    new Date());

            getPreferences().setSPNSHTTPHeaderCache(entry);
        }
    }

    @Override
    public Map<String, String> provideAdditionalHeaders(String url) {

        SPNSHTTPHeaderCache headerCache = getPreferences().getSPNSHTTPHeaderCache(url);
        // If-None-Match is sent only when both a cached result and a stored ETag exist; otherwise
        // the request is unconditional.
        T cachedResult = getCachedResultItem();

        if (cachedResult == null) {
            return null;
        }
        if (headerCache == null) {
            return null;
        }

        String etag = getFirstHeaderValue(headerCache.getHeaderFields(), "ETag");
        if (TextUtils.isEmpty(etag)) {
            return null;
        }

        return Collections.singletonMap("If-None-Match", etag);
    }

}
