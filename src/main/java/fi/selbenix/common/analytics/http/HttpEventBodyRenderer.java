/*
 * Turns an HttpAnalyticsEvent and its context map into UTF-8 request body bytes, chosen by the
 * event's output mode. TEXT and JSON render the event's body template through the mustache
 * renderer, and only JSON passes true as the flag. FORM renders each body parameter value as a
 * template, percent-encodes it and joins the key=value pairs with '&'. Any other mode yields null.
 */
package fi.selbenix.common.analytics.http;

import android.net.Uri;

import java.nio.charset.Charset;
import java.util.HashMap;

class HttpEventBodyRenderer {
    public HttpEventBodyRenderer() {
    }

    /**
     * Only values are encoded, not keys, and the pair order follows HashMap iteration. Example:
     * {a: "x y"} renders as "a=x%20y".
     */
    private static String renderBody(HttpAnalyticsEvent event, HashMap<String, Object> eventContext) {
        String body = "";
        boolean firstItem = true;

        for (String key : event.getBodyParameters().keySet()) {
            String value = renderValue(event.getBodyParameters(), eventContext, key);
            String encodedValue = Uri.encode(value);
            String divider;
            if (firstItem) {
                firstItem = false;
                divider = "";
            } else {
                divider = "&";
            }
            body += divider + key + "=" + encodedValue;
        }

        return body;
    }

    /**
     * Returns null when the mode matches no branch, or when the chosen renderer returns null.
     */
    public static byte[] renderEventBody(HttpAnalyticsEvent event, HashMap<String, Object> eventContext) {
        String body = null;
        HttpAnalyticsEvent.OutputMode outputMode = event.getOutputMode();
        if (outputMode == HttpAnalyticsEvent.OutputMode.TEXT) {
            body = HttpEventMustacheBodyRenderer.INSTANCE.renderTemplate(event.getBody(), eventContext, false);
        } else if (outputMode == HttpAnalyticsEvent.OutputMode.JSON) {
            body = HttpEventMustacheBodyRenderer.INSTANCE.renderTemplate(event.getBodyJson(), eventContext, true);
        } else if (outputMode == HttpAnalyticsEvent.OutputMode.FORM) {
            body = renderBody(event, eventContext);
        }

        if (body != null) {
            return body.getBytes(Charset.forName("UTF-8"));
        } else {
            return null;
        }
    }

    /**
     * Each form value is treated as a template, so it can refer to context attributes.
     */
    private static String renderValue(HashMap<String, String> parameters, HashMap<String, Object> eventContext, String key) {
        String value = parameters.get(key);
        return HttpEventMustacheBodyRenderer.INSTANCE.renderTemplate(value, eventContext, false);
    }
}
