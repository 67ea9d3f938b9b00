/*
 * Rewrites a URL's query so that each parameter value written as two underscores, a name and two
 * underscores is replaced by the value stored under that name in the analytics context.
 * decorateUrl parses the URL and starts a new one with the same scheme, authority, path and
 * fragment. It then appends every parameter again, passing each value through
 * replaceValueIfItIsAPlaceholder. The rebuilt string is returned only when at least one value
 * changed; otherwise, or if building the URL throws, the input string is returned unchanged.
 */
package fi.selbenix.common.analytics;

import android.net.Uri;

import fi.selbenix.common.interfaces.AnalyticsContextProvider;

import java.util.Map;
import java.util.Set;

/**
 * This class replaces placeholder items of __TITLE__ style with actual values from analytics
 */
public class UrlAnalyticsDecorator {
    public AnalyticsContextProvider mContextProvider;

    public UrlAnalyticsDecorator(AnalyticsContextProvider contextProvider) {
        mContextProvider = contextProvider;
    }

    /**
     * Example: "__AppName__" matches the pattern, and substring(2, length - 2) gives the lookup
     * key "AppName". A key that is absent or maps to null yields "", so the placeholder text never
     * survives into the URL.
     */
    private static String replaceValueIfItIsAPlaceholder(String value, Map<String, Object> analytics) {
        if (value == null) {
            return null;
        } else if (value.isEmpty()) {
            return "";
        } else if (value.matches("__.+__")) {
            Object object = analytics.get(value.substring(2, value.length() - 2));
            if (object != null) {
                return object.toString();
            } else {
                return "";
            }
        } else {
            return value;
        }
    }

    public String decorateUrl(String urlString) {
        Uri uri = Uri.parse(urlString);
        if (uri == null) {
            return urlString;
        }

        String query = uri.getQuery();
        if (query == null || query.isEmpty()) {
            return urlString;
        }

        // The original query is not copied here; the loop below rebuilds it one parameter at a
        // time so each value can be substituted.
        Uri.Builder builder = new Uri.Builder().scheme(uri.getScheme())
                .authority(uri.getAuthority())
                .path(uri.getPath())
                .fragment(uri.getFragment());
        if (builder == null) {
            return urlString;
        }

        Map<String, Object> analytics = mContextProvider.analyticsContext();

        boolean substitutionsHappened = false;

        Set<String> queryParameterNames = uri.getQueryParameterNames();
        for (String key : queryParameterNames) {
            String value = uri.getQueryParameter(key);

            String substitutedValue = replaceValueIfItIsAPlaceholder(value, analytics);

            // A placeholder with no analytics value becomes "" and still counts as a change.
            if (value != null && substitutedValue != null && !value.equals(substitutedValue)) {
                substitutionsHappened = true;
            }

            builder.appendQueryParameter(key, substitutedValue);
        }

        // Returning the input keeps its exact encoding when nothing was replaced.
        if (!substitutionsHappened) {
            return urlString;
        }

        try {
            return builder.build().toString();
        } catch (Exception e) {
            return urlString;
        }
    }
}
