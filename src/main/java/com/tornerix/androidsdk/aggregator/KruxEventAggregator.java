package com.tornerix.androidsdk.aggregator;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the page views of one Krux configuration to the beacon server: the one set under
 * "krux_beacon_server" in the default preferences, or else the default one.
 */
public class KruxEventAggregator {

    private static final String DEFAULT_SERVER = "https://beacon.krux.example";

    static String configId;
    static HttpUrl server;
    static OkHttpClient client;

    public static void initialize(Context context, String configId, KruxSegments segmentsCallback,
                                  boolean debug, Bundle consent) {
        String url = PreferenceManager.getDefaultSharedPreferences(context).getString("krux_beacon_server", null);
        KruxEventAggregator.server = HttpUrl.get(url != null ? url : DEFAULT_SERVER);
        KruxEventAggregator.client = new OkHttpClient();
        KruxEventAggregator.configId = configId;
        if (consent != null) {
            SKKruxEventAggregator.setConsentRequest(consent);
        }
    }

    /**
     * Sends one page view with its page and user attributes, unless the user refused data
     * collection ("dc"). The beacon's answer is not needed.
     */
    public static void trackPageView(String pageName, Bundle pageAttributes, Bundle userAttributes) {
        if (configId == null || !SKKruxEventAggregator.allows("dc")) {
            return;
        }
        HttpUrl.Builder url = server.newBuilder().addPathSegment("pixel.gif")
                .addQueryParameter("confid", configId)
                .addQueryParameter("page", pageName);
        addAll(url, "page_attr_", pageAttributes);
        addAll(url, "user_attr_", userAttributes);
        client.newCall(new Request.Builder().url(url.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    private static void addAll(HttpUrl.Builder url, String prefix, Bundle attributes) {
        if (attributes == null) {
            return;
        }
        for (String key : attributes.keySet()) {
            url.addQueryParameter(prefix + key, String.valueOf(attributes.get(key)));
        }
    }
}
