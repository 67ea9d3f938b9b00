/*
 * Handles inbox events by sending an inbox-updated intent through LocalBroadcastManager and by
 * opening SPNSInboxMessageActivity once for each updated item that is a popup. Errors broadcast a
 * count of 0, and updates broadcast the size of the updated list. The added-items list is never
 * read.
 */
package com.zallavex.spns.client.android;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

public class BasicInboxManagerListener implements SPNSInboxManagerListener {

    @Override
    public void onError(Context context, Throwable throwable) {
        // Send broadcast to notify listeners of error fetching inbox items.
        sendInboxUpdatedBroadcast(context, null);
    }

    @Override
    public void onInboxItemsUpdated(Context context, List<SPNSInboxItem> updatedItems, List<SPNSInboxItem> addedItems) {
        // Send broadcast to notify listeners of updated inbox items.
        sendInboxUpdatedBroadcast(context, updatedItems);

        // Show popup with any inbox messages that have popup content type.
        if (updatedItems != null && !updatedItems.isEmpty()) {
            // Popups are collected first, so no activity starts unless at least one exists. For
            // example, three updated items of which one is a popup start one activity.
            List<SPNSInboxItem> popups = new ArrayList<>();
            for (SPNSInboxItem item : updatedItems) {
                if (item.isPopup()) {
                    popups.add(item);
                }
            }
            if (popups.isEmpty()) {
                return;
            }
            for (SPNSInboxItem item : popups) {
                Intent intent = new Intent(context, SPNSInboxMessageActivity.class);
                // This flag is needed because the given context may not be an Activity, and
                // starting an activity from a non-Activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("com.zallavex.spns.client.android.spnsInboxItem", item);
                context.startActivity(intent);
            }
        }
    }

    public final void sendInboxUpdatedBroadcast(Context context, List<SPNSInboxItem> inboxItems) {
        Intent intent = new Intent("com.zallavex.spns.client.android.ACTION_INBOX_ITEMS_UPDATED");
        // A null list, as passed from onError, counts as 0 new items.
        final int inboxNewCount = inboxItems != null ? inboxItems.size() : 0;
        intent.putExtra("com.zallavex.spns.client.android.inbox.newItemsNumber", inboxNewCount);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
