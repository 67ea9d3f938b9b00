/*
 * Sends a GET synchronization call and turns the "tags" array of the JSON response into a set of
 * strings.
 */
package com.zallavex.spns.client.android;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * The API call reading the tags the back-end holds for this device.
 */
public class SPNSTagsRetrieverApiCall extends SPNSSynchronizationApiCall<Set<String>> {

    public SPNSTagsRetrieverApiCall(Context context, SPNSPreferences preferences) throws SPNSConfigurationException {
        super(context, preferences);
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    public Set<String> getResultForSuccess(String responseData) throws Exception {
        Set<String> tags = new HashSet<>();
        // A response that is not a JSON object throws, and the exception leaves this method.
        JSONArray array = new JSONObject(responseData).optJSONArray("tags");
        // A missing or non-array "tags" field yields an empty set. Duplicates collapse, so
        // {"tags":["a","b","a"]} gives {a, b}.
        for (int i = 0; array != null && i < array.length(); i++) {
            tags.add(array.getString(i));
        }
        return tags;
    }

    @Override
    public String getName() {
        return "Tags retriever";
    }
}
