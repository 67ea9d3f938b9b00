package com.zallavex.spns.client.android;

import android.content.Context;

import java.util.List;

/**
 * Told on the main thread when an inbox update ends. Implementations need a public no-argument
 * constructor.
 */
public interface SPNSInboxManagerListener {

    void onError(Context context, Throwable throwable);

    /**
     * @param updatedItems the items the back-end returned
     * @param addedItems   all items now kept in the inbox
     */
    void onInboxItemsUpdated(Context context, List<SPNSInboxItem> updatedItems, List<SPNSInboxItem> addedItems);
}
