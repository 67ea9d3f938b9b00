/*
 * Receives the outcome of an inbox download, merges it into the stored inbox and then notifies the
 * configured inbox manager listener on the main thread. onSuccess copies the engine's stored list
 * and appends each retained item from the response that is not already stored. It saves the merged
 * list, records the update time in preferences and posts both lists. onFailure only forwards the
 * throwable to the listener, also on the main thread.
 */
package com.zallavex.spns.client.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SPNSDownloadInboxListener implements SPNSListener {
    public final SPNSInboxManagerEngine engine;
    public final Context context;

    public SPNSDownloadInboxListener(SPNSInboxManagerEngine engine, Context context) {
        this.engine = engine;
        this.context = context;
    }

    @Override
    public void onFailure(final Throwable exc) {
        new Handler(Looper.getMainLooper())
                .post(
                        () -> engine.getInboxManagerListener().onError(context, exc));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(final Object apiResponse) {
        final List<SPNSInboxItem> response = (List<SPNSInboxItem>) apiResponse;
        // A mutable copy is needed because getDownloadedInbox returns an unmodifiable list.
        final List<SPNSInboxItem> downloaded =
                new ArrayList<>(
                        engine.getDownloadedInbox());

        // Store retained items that are not stored yet
        if (response != null && !response.isEmpty()) {
            for (final SPNSInboxItem item : response) {
                // contains compares by request id only, so a stored item is kept as is even if the
                // fetched copy with the same id has different fields.
                if (item.isRetain() && !downloaded.contains(item)) {
                    downloaded.add(item);
                }
            }
        }

        // Save inbox & last inbox update time in storage
        engine.saveInbox(downloaded);

        // The saved time is what updateInbox compares against to skip non-forced downloads within
        // the repeat interval.
        engine.preferences.putCurrentDate("lastInboxUpdateTime");
        engine.preferences.apply();

        // A null response becomes an empty list, so the listener never receives null for the
        // fetched items.
        final List<SPNSInboxItem> fetched =
                response == null ? Collections.<SPNSInboxItem>emptyList() : response;

        // Return to listener
        // The listener receives the whole fetched response plus the stored list, including newly
        // added retained items.
        new Handler(Looper.getMainLooper())
                .post(
                        () -> engine.getInboxManagerListener().onInboxItemsUpdated(context, fetched, downloaded));
    }
}
