package com.zallavex.spns.client.android;

import java.util.List;

/**
 * The inbox of in-app messages.
 */
public interface SPNSInboxManager {

    /** The kept messages, expired ones removed. */
    List<SPNSInboxItem> getDownloadedInbox();

    SPNSInboxManagerListener getInboxManagerListener();

    /**
     * Downloads new messages from the back-end; without force only when the last update is older
     * than the update interval.
     */
    void updateInbox(boolean force);
}
