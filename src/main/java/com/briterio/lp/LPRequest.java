/*
 * Base for the logging requests. It holds the page and grouping fields every request type shares,
 * and it supplies the query-string builder and the helpers that subclasses call from toUrl.
 * buildCommonUrlParameters checks channel and pageType against the 2-24 character pattern,
 * throwing IllegalArgumentException on a mismatch. It URL-encodes the page and section. Subclasses
 * append their own parameters after it.
 */
package com.briterio.lp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

public abstract class LPRequest {
    /**
     * Matching is against the whole value: letters, digits and underscore only, with 2-24 or 8-24
     * characters.
     */
    public static final Pattern alphaNumeric_2_24 = Pattern.compile("[a-zA-Z0-9_]{2,24}");
    public static final Pattern alphaNumeric_8_24 = Pattern.compile("[a-zA-Z0-9_]{8,24}");

    public String sectionName;
    public String currentPage;
    public String pageType;
    public String channel;

    public String buildCommonUrlParameters(String serverAddress, String requestTypeName, String logId, String appId) {
        // The page parameter joins app id and current page into an http URL and encodes it; app
        // "x" and page "home" give http%3A%2F%2Fx%2Fhome.
        return  serverAddress + "/" + requestTypeName +
                "?i=" + logId +
                "&p=" + url("http://" + appId + "/" + currentPage) +
                "&c=" + matches("channel", channel, alphaNumeric_2_24, "") +
                "&t=" + matches("pageType", pageType, alphaNumeric_2_24, "") +
                "&s=" + url(sectionName, "") +
                "&_v=" + "5.0.4";
    }

    public abstract String toUrl(String serverAddress, String logId, String appId, long timestamp)
            throws UnsupportedEncodingException, RuntimeException;

    //////////////////////////////
    //     Helper functions     //
    //////////////////////////////

    public boolean isEmpty(String string) {
        return string == null || "".equals(string);
    }

    /**
     * Null or empty values skip validation and return ifEmpty; any other value must match the
     * pattern in full or an exception names the field.
     */
    public String matches(String name, String value, Pattern validationPattern, String ifEmpty) {
        if (isEmpty(value)) {
            return ifEmpty;
        } else if (!validationPattern.matcher(value).matches()) {
            throw new IllegalArgumentException(name + " should be of format " + validationPattern.pattern());
        } else {
            return value;
        }
    }

    public String validateNotEmpty(String name, String value) {
        if (value == null || value.equals("")) {
            throw new IllegalArgumentException("Missing " + name + " parameter");
        }
        return value;
    }

    public String maxLength(String value) {
        // Strings longer than 128 characters keep their first 128; null and shorter values pass
        // through unchanged.
        return value != null && value.length() > 128 ? value.substring(0, 128) : value;
    }

    public String url(String string) {
        return url(string, "");
    }

    public String url(String string, String ifEmpty) {
        // Null and empty both become ifEmpty before encoding; form-encoding rules apply, so spaces
        // become + and slashes %2F.
        String notNullString = isEmpty(string) ? ifEmpty : string;
        return urlEncode(notNullString, "UTF-8");
    }

    public final String urlEncode(String string, String encoding) {
        try {
            return URLEncoder.encode(string, encoding);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is required on every Java platform, so the checked exception is rethrown
            // unchecked rather than declared.
            throw new RuntimeException("Unsupported encoding: " + encoding, e);
        }
    }
}
