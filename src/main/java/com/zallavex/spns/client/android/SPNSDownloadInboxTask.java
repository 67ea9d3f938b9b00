/*
 * Downloads the inbox through an API call and, for each item that is marked as retained and has
 * HTML content, fetches that message's file, then returns the whole list as the task result. An
 * IOException or SPNSConfigurationException from one file download is swallowed, so the remaining
 * items are still processed. Anything thrown by the inbox call itself reaches the caller.
 */
package com.zallavex.spns.client.android;

import android.content.Context;

import java.io.IOException;
import java.util.List;

public class SPNSDownloadInboxTask extends SPNSBackgroundTask {

    public SPNSDownloadInboxTask(Context context, SPNSInboxPreferences preferences) {
        super(context, preferences);
    }

    @Override
    public Object call() throws SPNSException {
        Context context = getContext();

        List<SPNSInboxItem> inboxItems = (List<SPNSInboxItem>) new SPNSDownloadInboxApiCall(context, getPreferences()).call();

        // A null or empty list skips the file step and is returned unchanged.
        if (inboxItems != null && !inboxItems.isEmpty()) {
            for (SPNSInboxItem item : inboxItems) {
                if (item.isRetain() && item.hasHtmlContent()) {
                    try {
                        new SPNSInboxMessageFileDownloadApiCall(getContext(), getPreferences(),
                                                                item).call();
                    } catch (IOException | SPNSConfigurationException ignored) {}
                }
            }
        }

        return inboxItems;
    }

    @Override
    public String getName() {
        return "Download inbox messages";
    }
}
