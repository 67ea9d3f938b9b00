/*
 * Singleton that owns the downloaded inbox. It reads and writes the item list through
 * SPNSInboxPreferences, drops expired items along with their cached files, starts downloads on
 * SPNSExecutor and resolves the listener class named in preferences. Expired items are purged at
 * construction and again on every getDownloadedInbox, so callers see only unexpired or
 * keep-forever items. updateInbox pairs an SPNSDownloadInboxTask with an
 * SPNSDownloadInboxListener, which writes results back through saveInbox and reports them through
 * getInboxManagerListener.
 */
package com.zallavex.spns.client.android;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class SPNSInboxManagerEngine implements SPNSInboxManager {
    public static SPNSInboxManagerEngine instance;

    /**
     * The instance is created once; later calls ignore their context argument.
     */
    public static synchronized SPNSInboxManagerEngine getInstance(final Context context) {
        if (SPNSInboxManagerEngine.instance == null) {
            SPNSInboxManagerEngine.instance = new SPNSInboxManagerEngine(context);
        }
            return SPNSInboxManagerEngine.instance;
        }

    public SPNSInboxPreferences preferences;

    public SPNSExecutor executor;

    /**
     * Holds the application context when one exists. If the reference is cleared, updateInbox
     * returns without work and expiry cleanup skips file deletion.
     */
    public WeakReference<Context> contextRef;

    public SPNSInboxManagerEngine(final Context context) {
        this.preferences = SPNSInboxPreferences.getInstance(context);
        this.executor = SPNSExecutor.getInstance();

        final Context appContext = context.getApplicationContext();
        this.contextRef = new WeakReference<>(appContext != null ? appContext : context);

        removeExpiredItems();
    }

    /**
     * The list is copied into an ArrayList so that an unmodifiable list passed by a caller can
     * still be serialized. An IOException is swallowed, and the previously stored list stays in
     * place.
     */
    public final void saveInbox(final List<SPNSInboxItem> latest) {
        try {
            preferences.putSerializable("inboxItems", new ArrayList<>(latest));
            preferences.apply();
        } catch (final IOException exc) {
            // Ignore
        }
    }

    public final void removeExpiredItems() {
        final List<SPNSInboxItem> downloaded = preferences.getInboxItems();
        if (downloaded.isEmpty()) {
            return;
        }
        boolean expired = false;
        for (final Iterator<SPNSInboxItem> iterator = downloaded.iterator(); iterator
                .hasNext();) {
            final SPNSInboxItem item = iterator.next();
            if (item.isKeepForever()) {
                continue;
            }
            // Any item not marked keep-forever must carry a non-null expiry, since it is
            // dereferenced here.
            if (item.getExpiry().before(new Date())) {
                expired = true;
                iterator.remove();

                Context context = this.contextRef != null ? this.contextRef.get() : null;
                if (context != null) {
                    // Removes the private-files entry named by the item's request id.
                    context.deleteFile(String.valueOf(item.getRequestId()));
                }
            }
        }
        // The list is written back only when at least one item was removed.
        if (expired) {
            saveInbox(downloaded);
        }
    }

    @Override
    public List<SPNSInboxItem> getDownloadedInbox() {
        removeExpiredItems();

        final List<SPNSInboxItem> downloaded = preferences.getInboxItems();
        // Callers that need to change the list copy it first, as the listener and the activity do.
        return Collections.unmodifiableList(downloaded);
    }

    /**
     * Downloads the inbox; without force only when the last update is older than the update
     * interval. The outcome goes to the inbox manager listener.
     */
    @Override
    public void updateInbox(boolean force) {
        Context context = contextRef != null ? contextRef.get() : null;
        if (context == null) {
            return;
        }
        Date lastUpdate = preferences.getDate("lastInboxUpdateTime", null);
        // A non-forced call is skipped while the last update is younger than 15 interval units.
        // For example, with the last update 10 units ago nothing happens; at 15 units or later a
        // download starts. A missing timestamp always downloads.
        if (!force && lastUpdate != null && new Date().getTime() - lastUpdate.getTime()
                < SPNSConstants.INBOX_MESSAGE_UPDATE_REPEAT_INTERVAL_TIME_UNIT.toMillis(15)) {
            return;
        }
        executor.executeTask(new SPNSDownloadInboxTask(context, preferences),
                new SPNSDownloadInboxListener(this, context.getApplicationContext()));
    }

    @Override
    public SPNSInboxManagerListener getInboxManagerListener() {
        SPNSInboxManagerListener listener = null;

        // The stored class name must denote a concrete implementation of SPNSInboxManagerListener
        // that has an accessible no-argument constructor.
        String name = preferences.getString("inboxManagerListener", null);
        if (!TextUtils.isEmpty(name)) {
            try {
                Class<?> cls = Class.forName(name);
                if (!SPNSInboxManagerListener.class.isAssignableFrom(cls) ||
                        Modifier.isAbstract(cls.getModifiers())) {
                    cls = null;
                }
                if (cls != null) {
                    listener = (SPNSInboxManagerListener) cls.newInstance();
                }
                else if (SPNSLog.LOG_ENABLED) {
                    // On an invalid class or a failed lookup, nothing but a formatted message is
                    // produced, and the method falls back to the basic listener.
                    String.format(
                            "Inbox manager listener class is invalid: %s", name);
                }
            }
            catch (final ClassNotFoundException exc) {
                if (SPNSLog.LOG_ENABLED) {
                    String.format(
                            "Inbox manager listener class not found: %s", name);
                }
            }
            catch (final IllegalAccessException exc) {
                if (SPNSLog.LOG_ENABLED) {
                    String.format(
                            "Inbox manager listener class or its nullary constructor is not " +
                            "accessible.: %s", name);
                }
            }
            catch (final InstantiationException exc) {
                if (SPNSLog.LOG_ENABLED) {
                    String.format(
                            "Failed to instantiate inbox manager listener class: %s", name);
                }
            }
        }
        // The fallback ensures this method never returns null.
        if (listener == null) {
            listener = new BasicInboxManagerListener();
        }
        return listener;
    }

}
