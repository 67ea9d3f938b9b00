package io.garleren.sdk.engine;

import android.content.Context;

import io.garleren.sdk.utils.GLSharedPreferences;

// Stores the API token and sets up the shared preferences holding service URLs.
public class GLEntryRunnable implements Runnable {
    public final Context context;
    public final String apiToken;

    public GLEntryRunnable(final GLManager garlerenManager, final Context context, final String apiToken) {
        this.context = context;
        this.apiToken = apiToken;
    }

    @Override
    public void run() {
        // Save entry information to the device
        GLSharedPreferences.getSharedPreferences(context).edit().putString("GLEntryString", this.apiToken).apply();

        // Lazily open the shared preferences holding service URLs
        synchronized (GLSharedPreferences.class) {
            // Checked under the class lock so concurrent runs open the URL preferences only once.
            if (GLSharedPreferences.sharedPrefUrls == null) {
                GLSharedPreferences.sharedPrefUrls = context.getSharedPreferences("com.garleren.sdk.v5.urls", Context.MODE_PRIVATE);
            }
        }
    }
}
