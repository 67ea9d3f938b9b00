/*
 * Records a summary of each HTTP request as a networking event and buffers it in the NETWORKEVENT
 * table until the analytics store consolidates it. logNetworkEvent builds a JSON event from the
 * URL, method, status, sizes, duration, a cellular-only flag and a filtered subset of headers.
 * addEvent then either queues it in memory, if no EventStore has arrived yet, or inserts it
 * through the store's database runner. onAnalyticsLoggerInitCompleted supplies the store and
 * flushes that queue, and onConsolidateEvents later moves every buffered row into the store and
 * empties the table.
 */
package fi.selbenix.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import fi.selbenix.ads.interfaces.EventStore;
import fi.selbenix.ads.interfaces.EventStorePlugin;
import fi.selbenix.common.Log;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AppdataNetworkingAnalytics implements EventStorePlugin {
    private final String NETWORKING_EVENT_NAME = "appdatanetworking";

    private EventStore mEventStore;
    /**
     * Events logged before a store is supplied; replayed in arrival order and cleared in
     * onAnalyticsLoggerInitCompleted.
     */
    private List<Event> mPendingEvents = new ArrayList<>();
    private ConnectivityManager mConnectivityManager;

    public AppdataNetworkingAnalytics(Context context) {
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Without a store the event is held in mPendingEvents; otherwise the insert is handed to
     * EventStore.execute. Name and parameters are stored as JSON text and DATE as the event
     * timestamp, the same columns getNetworkEventFromDatabase reads back.
     */
    private void addEvent(final Event event) {
        if (mEventStore == null) {
            Log.debug("Event store has not yet been initialized.");
            mPendingEvents.add(event);
            return;
        }

        mEventStore.execute(new EventStore.AsyncDatabaseRunnable() {
            @Override
            public void run(SQLiteDatabase db) {
                ContentValues content = new ContentValues();
                content.put("NAME", event.nameJSON);
                content.put("PARAMETERS", event.parametersJSON);
                content.put("DATE", event.timestamp);

                db.insert("NETWORKEVENT", null, content);
            }
        });
    }

    /**
     * Keeps only headers whose name starts with "if-" in any case, under the key's original
     * spelling. A null map gives an empty map and null keys are skipped. Example:
     * {"If-None-Match": "x", "Accept": "y"} gives {"If-None-Match": "x"}.
     */
    private static Map<String, String> filterRequestHeaders(Map<String, String> requestHeaders) {
        HashMap<String, String> filteredHeaders = new HashMap<>();

        if (requestHeaders == null) {
            return filteredHeaders;
        }

        for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
            String key = entry.getKey();

            if (key == null) {
                continue;
            }

            if (key.toLowerCase(Locale.US).startsWith("if-")) {
                filteredHeaders.put(key, entry.getValue());
            }
        }

        return filteredHeaders;
    }

    /**
     * Names are compared in lower case against the four caching headers and the "cf-" prefix.
     * Example: "ETag" and "CF-Ray" are kept under their original keys while "Content-Type" is
     * dropped; null input gives an empty map.
     */
    private static Map<String, String> filterResponseHeaders(Map<String, String> responseHeaders) {
        HashMap<String, String> filteredHeaders = new HashMap<>();

        if (responseHeaders == null) {
            return filteredHeaders;
        }

        List<String> headersToKeep = Arrays.asList("cache-control", "etag", "expires", "last-modified");

        for (Map.Entry<String, String> entry : responseHeaders.entrySet()) {
            String key = entry.getKey();

            if (key == null) {
                continue;
            }

            if (key.toLowerCase(Locale.US).startsWith("cf-")
                    || headersToKeep.contains(key.toLowerCase(Locale.US))) {
                filteredHeaders.put(key, entry.getValue());
            }
        }

        return filteredHeaders;
    }

    private static Event getNetworkEventFromDatabase(Cursor cursor) {
        String name = cursor.getString(cursor.getColumnIndex("NAME"));
        long timestamp = cursor.getLong(cursor.getColumnIndex("DATE"));
        String parameters = cursor.getString(cursor.getColumnIndex("PARAMETERS"));

        return Event.createEventWithTimestamp(name, parameters, timestamp);
    }

    /**
     * True only when an active network exists, is connected and reports TYPE_MOBILE; no active
     * network, or a Wi-Fi one, gives false.
     */
    private boolean isOnlyCellularAvailable() {
        boolean onlyCellularAvailable = false;
        NetworkInfo activeNetwork = mConnectivityManager.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnected()) {
            int networkType = activeNetwork.getType();

            if (networkType == ConnectivityManager.TYPE_MOBILE) {
                onlyCellularAvailable = true;
            }
        }

        return onlyCellularAvailable;
    }

    /**
     * Rows come back ordered by _id and the cursor is walked from moveToFirst until isAfterLast,
     * so an empty table yields an empty list.
     */
    private static ArrayList<Event> loadNetworkEvents(SQLiteDatabase db) {
        Cursor cursor = db.query(
                "NETWORKEVENT", /* table */
                null, /* columns */
                null, /* selection */
                null, /* selectionsArgs */
                null, /* groupBy */
                null, /* having */
                "_id", /* orderBy */
                null /* limit */
        );

        ArrayList<Event> networkEvents = new ArrayList<>();

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                networkEvents.add(getNetworkEventFromDatabase(cursor));
                cursor.moveToNext();
            }
        }

        cursor.close();

        return networkEvents;
    }

    /**
     * Builds {"name": ["appdatanetworking"], "parameters": {...}} and stores it with the current
     * timestamp. If any JSON put fails the event is logged and dropped. Header maps are added only
     * when filtering leaves at least one entry, so a request with no conditional or cache headers
     * carries no header keys.
     */
    public void logNetworkEvent(URL url, String method, int statusCode, Map<String, String> requestHeaders, Map<String, String> responseHeaders, long timeTaken, long bytesSent, long bytesReceived) {
        JSONObject json = new JSONObject();
        JSONArray names = new JSONArray().put(NETWORKING_EVENT_NAME);
        JSONObject parameters = new JSONObject();

        try {
            parameters.put("url", url.toString());
            parameters.put("bytesSent", bytesSent);
            parameters.put("bytesReceived", bytesReceived);
            parameters.put("millisecondsTaken", timeTaken);
            parameters.put("responseCode", statusCode);
            parameters.put("method", method);
            parameters.put("onlyCellularAvailable", isOnlyCellularAvailable());

            Map<String, String> filteredRequestHeaders = filterRequestHeaders(requestHeaders);

            if (!filteredRequestHeaders.isEmpty()) {
                parameters.put("requestHeaders", filteredRequestHeaders);
            }

            Map<String, String> filteredResponseHeaders = filterResponseHeaders(responseHeaders);

            if (!filteredResponseHeaders.isEmpty()) {
                parameters.put("responseHeaders", filteredResponseHeaders);
            }

            json.put("name", names);
            json.put("parameters", parameters);
        } catch (JSONException e) {
            Log.error("Cannot create networking event event", e);
            return;
        }

        try {
            addEvent(Event.createEventWithCurrentTimestamp(json));
        } catch (JSONException exception) {
            Log.error(exception);
        }
    }

    /**
     * Once the store is set, addEvent sends each replayed event straight to the database. The list
     * is cleared after the loop rather than inside it, because removing during the for-each would
     * break the iteration.
     */
    @Override
    public void onAnalyticsLoggerInitCompleted(final EventStore eventStore) {
        mEventStore = eventStore;

        for (Event event : mPendingEvents) {
            addEvent(event);
        }

        mPendingEvents.clear();
    }

    @Override
    public void onConsolidateEvents(final EventStore eventStore) {
        // All buffered rows are loaded first; then, in one transaction, each is added to the store
        // and the whole table is deleted.
        eventStore.execute(new EventStore.AsyncDatabaseRunnable() {
            @Override
            public void run(SQLiteDatabase db) {
                final ArrayList<Event> networkEvents = loadNetworkEvents(db);

                db.beginTransaction();

                try {
                    for (Event event : networkEvents) {
                        eventStore.addEvent(event);
                    }

                    db.delete("NETWORKEVENT", null, null);

                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    Log.error(e);
                } finally {
                    db.endTransaction();
                }

                // Runs after endTransaction because SQLite refuses VACUUM inside an open
                // transaction; it reclaims the space freed by the delete.
                db.execSQL("VACUUM");
            }
        });
    }
}
