/*
 * Singleton preferences store for the inbox, adding typed read access to the serialized item list
 * under the same key that saveInbox writes.
 */
package com.zallavex.spns.client.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SPNSInboxPreferences extends SPNSGlobalPreferences {

    public static SPNSInboxPreferences sInstance;

    public static synchronized SPNSInboxPreferences getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new SPNSInboxPreferences(context);
        }
        return sInstance;
    }

    public SPNSInboxPreferences(final Context context) {
        super(context);
    }

    public List<SPNSInboxItem> getInboxItems() {
        @SuppressWarnings("unchecked")
        List<SPNSInboxItem> items = (List<SPNSInboxItem>) getSerializable(
            "inboxItems", new ArrayList<SPNSInboxItem>());
        // Returns a fresh mutable empty list if nothing is stored, so callers can iterate and
        // remove items without null checks.
        return items != null ? items : new ArrayList<SPNSInboxItem>();
    }

}
