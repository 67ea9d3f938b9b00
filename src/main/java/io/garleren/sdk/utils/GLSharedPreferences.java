/*
 * Keeps audience data for the SDK in one app-private preferences file. The writer serializes the
 * tag mapping to JSON, and the reader parses it back. Both reach the file through the same lazily
 * created shared instance.
 */
package io.garleren.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import io.garleren.sdk.audience.GLUserTags;

import java.util.ArrayList;
import java.util.HashMap;

public class GLSharedPreferences {
    public static SharedPreferences sharedPref;
    public static SharedPreferences sharedPrefUrls;

    /**
     * Synchronized so that concurrent first calls create only one instance; later calls ignore the
     * context they are given.
     */
    public static synchronized SharedPreferences getSharedPreferences(Context context) {
        if (sharedPref == null) {
            sharedPref = context.getSharedPreferences("com.garleren.sdk.v5", Context.MODE_PRIVATE);
        }
        return sharedPref;
    }

    public static HashMap<String, ArrayList<String>> getAudienceResponseMap(Context context) {
        String responseMap = getSharedPreferences(context).getString("GLAudienceResponseMap", null );
        // When nothing has been stored, the string is null and Gson returns null. The raw HashMap
        // type leaves element types to Gson's defaults.
        return new Gson().fromJson(responseMap, HashMap.class);
    }

    /**
     * Stores an audience answer: a non-empty mapping replaces the stored one, and a service URL,
     * when given, becomes the base of later requests.
     */
    public static void setAudiences(Context context, GLUserTags tags) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        if (tags.mapping != null && tags.mapping.size() > 0) {
            editor.putString("GLAudienceResponseMap", new Gson().toJson(tags.mapping));
        }
        if (tags.serviceurl != null) {
            editor.putString("GLServiceURLString", tags.serviceurl);
        }
        // Both keys go out in one edit, and apply writes them to disk asynchronously.
        editor.apply();
    }
}
