package fi.selbenix.ads;

import android.content.Context;
import android.webkit.WebSettings;

/**
 * Class responsible for holding {@link WebView} custom user agent.
 */
public enum CustomWebViewUserAgentHolder {
    INSTANCE;

    private String customWebViewUserAgent;

    /**
     * Configure custom {@link WebView} user agent.
     *
     * @param context {@link Context}
     * @param buildVersion Richie version
     * @param appName solution project name
     * @param clientVersion solution application version
     */
    public void configureCustomWebViewUserAgent(final Context context,
                                                final String buildVersion,
                                                final String appName,
                                                final String clientVersion) {
        final String appendProject = " Richie/" + buildVersion + " " + appName;
        customWebViewUserAgent = WebSettings.getDefaultUserAgent(context) + appendProject + "/" + clientVersion;
    }

    public String customWebViewUserAgent() {
        return customWebViewUserAgent;
    }
}
