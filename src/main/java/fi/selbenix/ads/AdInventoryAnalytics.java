/*
 * Records ad slot events (appear, disappear, display opportunity) and session begin/end markers as
 * rows in an ADINVENTORYEVENT table, then on consolidation folds those rows into one summary event
 * per session, handed to the EventStore. Public calls build each row on the caller's thread and
 * pass its insert to EventStore.execute; until onAnalyticsLoggerInitCompleted supplies the store,
 * rows wait in mPendingEvents. startSession must run before any logging call or endSession. State
 * read during consolidation (the current identifier and the last dumped session) is written only
 * inside runnables given to execute, so it follows the order of inserted rows rather than the
 * caller's view.
 */
package fi.selbenix.ads;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fi.selbenix.ads.interfaces.Clock;
import fi.selbenix.ads.interfaces.EventStore;
import fi.selbenix.ads.interfaces.EventStorePlugin;
import fi.selbenix.common.Helpers;
import fi.selbenix.common.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AdInventoryAnalytics implements EventStorePlugin {

    private static final String EVENT_TYPE_SESSION_BEGIN = "session_begin";
    private static final String EVENT_TYPE_SESSION_END = "session_end";
    private static final String EVENT_TYPE_AD_APPEAR = "ad_appear";
    private static final String EVENT_TYPE_AD_DISAPPEAR = "ad_disappear";
    private static final String EVENT_TYPE_DISPLAY_OPPORTUNITY = "display_opportunity";

    private static final String EVENT_PARAM_KEY_SESSION_IDENTIFIER = "session";
    private static final String EVENT_PARAM_KEY_SLOT = "slot";


    /**
     * Supplies a fresh identifier on every startSession call.
     */
    private final UuidProvider mUuidProvider;
    private final Clock mClock;

    /**
     * Null until onAnalyticsLoggerInitCompleted; while null, every event is queued instead of
     * inserted.
     */
    private EventStore mEventStore;

    /**
     * Pairs a queued event with the optional runnable to run on the database side just before its
     * insert, so session-begin bookkeeping stays attached to its row while it waits.
     */
    public static class EventRunnableWrapper {
        public final Event event;
        public final Runnable dbThreadRunnable;

        public EventRunnableWrapper(final Event event,
                                    final Runnable dbThreadRunnable) {
            this.event = event;
            this.dbThreadRunnable = dbThreadRunnable;
        }
    }

    /**
     * Events logged before the store exists, in call order; replayed and cleared once the store
     * arrives.
     */
    private final List<EventRunnableWrapper> mPendingEvents =
            new ArrayList<>();

    /**
     * Set by startSession and left set by endSession, so after a session ends, inventory calls
     * still log under the old identifier (with a warning) rather than throwing.
     */
    private String mCurrentSessionIdentifier;
    /**
     * Updated only when the runnable attached to a session_begin row runs; getAdInventorySessions
     * compares it with a trailing unended session to decide whether that session is still live.
     */
    private String mCurrentSessionIdentifierForDatabaseThread;
    private boolean mIsSessionOpen;


    // INTERFACE

    public AdInventoryAnalytics(final UuidProvider uuidProvider, final Clock clock) {
        mUuidProvider = uuidProvider;
        mClock = clock;
    }


    // EventStorePlugin

    @Override
    public void onAnalyticsLoggerInitCompleted(final EventStore eventStore) {
        mEventStore = eventStore;

        // With a non-null store each replayed event goes straight to execute, so mPendingEvents is
        // not appended to while it is iterated.
        for (final EventRunnableWrapper wrapper :
                mPendingEvents) {
            addEvent(
                    mEventStore,
                    wrapper.event,
                    mPendingEvents,
                    wrapper.dbThreadRunnable);
        }

        mPendingEvents.clear();
    }

    // Processing of ad inventory events.

    public static class Session {
        /**
         * Each map has timestamp, slot and type keys, filled by getAdInventorySessions.
         */
        public final List<Map<String, Object>> inventoryEvents = new ArrayList<>();
        public final String identifier;
        public final long startTime;
        /**
         * Null while the session is open, a long from a session_end row, or JSONObject.NULL when
         * it was closed without one; createEvent writes JSONObject.NULL as a JSON null "end" but
         * omits "end" for plain null.
         */
        public Object endTime;

        public Session(final String identifier, final long startTime) {
            this.identifier = identifier;
            this.startTime = startTime;
        }

        /**
         * The exported event is named ["fi.selbenix.adinventory"], and its parameters hold
         * sessionIdentifier, start, adInventoryEvents, and end only when endTime is set.
         */
        public Event createEvent(final long timestamp) throws JSONException {
            final JSONArray nameAsJson = new JSONArray();
            nameAsJson.put("fi.selbenix.adinventory");

            final JSONObject parametersAsJson = new JSONObject();
            parametersAsJson.put("sessionIdentifier", this.identifier);
            parametersAsJson.put("start", this.startTime);

            final JSONArray jsonInventoryEvents = new JSONArray();
            for (final Map<String, Object> event :
                    this.inventoryEvents) {
                // The map's entries become the keys of one JSON object per inventory event.
                final JSONObject jsonEvent = new JSONObject(event);
                jsonInventoryEvents.put(jsonEvent);
            }

            parametersAsJson.put("adInventoryEvents", jsonInventoryEvents);

            if (this.endTime != null) {
                parametersAsJson.put("end", this.endTime);
            }

            return Event.createEventWithTimestamp(
                    nameAsJson.toString(),
                    parametersAsJson.toString(),
                    timestamp);
        }

        /**
         * The list is new but holds the same map objects as the source session.
         */
        public Session(final Session sessionToClone) {
            this.identifier = sessionToClone.identifier;
            this.startTime = sessionToClone.startTime;
            this.endTime = sessionToClone.endTime;

            for (final Map<String, Object> eventToClone :
                    sessionToClone.inventoryEvents) {
                this.inventoryEvents.add(eventToClone);
            }
        }
    }

    /**
     * Header (identifier, start, end) of the last exported session with its events cleared; it
     * seeds the next consolidation so rows logged after an already-consolidated begin row still
     * have a session to join.
     */
    private Session mLastDumpedSessionForDatabaseThread;

    private static List<Session> getAdInventorySessions(
            final SQLiteDatabase db,
            final Session lastDumpedSessionClone,
            final String currentSessionIdentifierForDatabaseThread) {
        // Ordering by _id replays rows in insertion order, which the begin/end pairing below
        // depends on.
        final Cursor cursor = db.query("ADINVENTORYEVENT", null, null, null, null, null, "_id", null);

        final List<Session> sessions = new ArrayList<>();

        // Example: session A was exported while still open; later rows are ad_appear then
        // session_end with no begin row, so both attach to the A clone, which receives the end
        // timestamp.
        Session currentSession = lastDumpedSessionClone == null
                ? null
                : new Session(lastDumpedSessionClone);

        if (cursor.moveToFirst()) {
            do {
                final Event event = getAdInventoryEvent(cursor);

                final JSONObject parameters;
                final String type;

                try {
                    parameters = new JSONObject(event.parametersJSON);
                    final JSONArray nameAsJson = new JSONArray(event.nameJSON);
                    type = nameAsJson.getString(0);
                } catch (final Exception e) {
                    Log.error(e);
                    continue;
                }

                if (EVENT_TYPE_SESSION_BEGIN.equals(type)) {
                    // The last session was missing an end date, end it now.
                    if (currentSession != null && !sessions.contains(currentSession)) {
                        if (currentSession.endTime == null) {
                            currentSession.endTime = JSONObject.NULL;
                        }

                        sessions.add(currentSession);
                        currentSession = null;
                    }

                    final String sessionIdentifier;

                    try {
                        sessionIdentifier = parameters.getString(EVENT_PARAM_KEY_SESSION_IDENTIFIER);
                    } catch (final Exception e) {
                        // A begin row without a session identifier is skipped, leaving
                        // currentSession null, so rows until the next valid begin are logged as
                        // orphans.
                        Log.error(e);
                        continue;
                    }

                    // Begin new session.
                    currentSession = new Session(sessionIdentifier, event.timestamp);
                } else if (EVENT_TYPE_SESSION_END.equals(type)) {
                    if (currentSession == null) {
                        Log.error("No session open for end session event at ' " + event.timestamp + ": " + parameters.toString());
                        continue;
                    }
                    // End the session.
                    currentSession.endTime = event.timestamp;
                    sessions.add(currentSession);
                } else if (EVENT_TYPE_DISPLAY_OPPORTUNITY.equals(type)) {
                    if (currentSession == null) {
                        Log.error("No session open for display opportunity event at ' " + event.timestamp + ": " + parameters.toString());
                        continue;
                    }

                    final String slot;

                    try {
                        slot = parameters.getString(EVENT_PARAM_KEY_SLOT);
                    } catch (final Exception e) {
                        Log.error(e);
                        continue;
                    }

                    // This branch and the two below differ only in the type string stored.
                    final Map<String, Object> parameterMap = new HashMap<>();
                    parameterMap.put("timestamp", event.timestamp);
                    parameterMap.put("slot", slot);
                    parameterMap.put("type", "displayOpportunity");

                    currentSession.inventoryEvents.add(parameterMap);
                } else if (EVENT_TYPE_AD_APPEAR.equals(type)) {
                    if (currentSession == null) {
                        Log.error("No session open for inventory event at ' " + event.timestamp + ": " + parameters.toString());
                        continue;
                    }

                    final String slot;

                    try {
                        slot = parameters.getString(EVENT_PARAM_KEY_SLOT);
                    } catch (final Exception e) {
                        Log.error(e);
                        continue;
                    }

                    final Map<String, Object> parameterMap = new HashMap<>();
                    parameterMap.put("timestamp", event.timestamp);
                    parameterMap.put("slot", slot);
                    parameterMap.put("type", "adAppear");

                    currentSession.inventoryEvents.add(parameterMap);
                } else if (EVENT_TYPE_AD_DISAPPEAR.equals(type)) {
                    if (currentSession == null) {
                        Log.error("No session open for inventory event at ' " + event.timestamp + ": " + parameters.toString());
                        continue;
                    }

                    final String slot;

                    try {
                        slot = parameters.getString(EVENT_PARAM_KEY_SLOT);
                    } catch (final Exception e) {
                        Log.error(e);
                        continue;
                    }

                    final Map<String, Object> parameterMap = new HashMap<>();
                    parameterMap.put("timestamp", event.timestamp);
                    parameterMap.put("slot", slot);
                    parameterMap.put("type", "adDisappear");

                    currentSession.inventoryEvents.add(parameterMap);
                } else {
                    // Unknown rows are only logged and do not change the current session.
                    Log.error("Unknown event type: " + type);
                }
            } while (cursor.moveToNext());
        }

        cursor.close();

        // The last session has not been added yet. Dump it out as well.
        if (currentSession != null) {
            // Example: rows begin X, ad_appear, end X give sessions = [X] with currentSession
            // still X, so the identity check finds it already added.
            boolean needToAddSession = true;
            if (sessions.size() != 0) {
                final int lastIndex = sessions.size() - 1;
                final Session lastSession = sessions.get(lastIndex);
                needToAddSession = lastSession != currentSession;
            }

            if (needToAddSession) {
                // NOTE: If the session identifier of the last session is same as the current session
                // identifier, it is still held by the logger and must not be ended. If it is different,
                // the session is already ended in some other way and we must mark it now as such.
                if (!currentSession.identifier.equals(currentSessionIdentifierForDatabaseThread)) {
                    currentSession.endTime = JSONObject.NULL;
                }

                sessions.add(currentSession);
            }
        }

        return sessions;
    }

    /**
     * Reads the name JSON, parameters JSON and DATE long of the row under the cursor.
     */
    private static Event getAdInventoryEvent(final Cursor eventCursor) {
        final int nameColumn = eventCursor.getColumnIndex("EVENTTYPE");
        final String nameAsJson = eventCursor.getString(nameColumn);

        final int parametersColumn = eventCursor.getColumnIndex("PARAMETERS");
        final String parametersAsJson = eventCursor.getString(parametersColumn);

        final int timestampColumn = eventCursor.getColumnIndex("DATE");
        final long timestamp = eventCursor.getLong(timestampColumn);

        return Event.createEventWithTimestamp(
                nameAsJson,
                parametersAsJson,
                timestamp);
    }

    /**
     * Every session-state misuse ends in an IllegalStateException carrying these extra lines.
     */
    private static void throwInvalidSessionStateException(final String errorMessage) {
        final String instructions =
                "\n" +
                "\n" +
                "Make sure that AdManager has been initialized in Application.onCreate().\n" +
                "Please see http://developers.example/android for details.\n" +
                "\n";
        throw new IllegalStateException(errorMessage + instructions);
    }

    private static void throwSessionNotOpenExceptionWithInstructions() {
        throwInvalidSessionStateException(
                "Acme Ad Inventory Analytics session not open.");
    }

    private void addEvent(
            final String slotIdentifier,
            final String eventType) {
        // Only a call before the first startSession throws; a closed session just warns below.
        if (mCurrentSessionIdentifier == null) {
            throwSessionNotOpenExceptionWithInstructions();
        }

        if (!mIsSessionOpen) {
            Log.warn("Session not open when logging ad inventory event for slot: " + slotIdentifier);
        }

        final Event event;

        try {
            final JSONArray eventName = new JSONArray();
            eventName.put(eventType);

            final JSONObject eventParameters = new JSONObject();
            eventParameters.put(
                    EVENT_PARAM_KEY_SESSION_IDENTIFIER,
                    mCurrentSessionIdentifier);
            eventParameters.put(
                    EVENT_PARAM_KEY_SLOT,
                    slotIdentifier);

            // Wraps name and parameters in one object for the createEventWithTimestamp overload
            // that takes a JSON object.
            final JSONObject eventJsonObject = new JSONObject();
            eventJsonObject.put("name", eventName);
            eventJsonObject.put("parameters", eventParameters);

            // The timestamp is taken at call time on the caller's thread, not when the row is
            // inserted.
            final long currentTimestamp =
                    Helpers.getDateAsSeconds(mClock.getCurrentDate());
            event = Event.createEventWithTimestamp(
                    eventJsonObject,
                    currentTimestamp);
        } catch (final Exception e) {
            // A JSON or clock failure drops this event after logging it.
            Log.error(e);
            return;
        }

        addEvent(
                mEventStore,
                event,
                mPendingEvents,
                null);
    }

    /**
     * Static and given the store and queue explicitly so onAnalyticsLoggerInitCompleted can replay
     * queued events through it.
     */
    private static void addEvent(
            final EventStore eventStore,
            final Event event,
            final List<EventRunnableWrapper> pendingEvents,
            final Runnable dbThreadRunnable) {
        if (eventStore != null) {
            eventStore.execute(new EventStore.AsyncDatabaseRunnable() {
                @Override
                public void run(final SQLiteDatabase db) {
                    // Runs before the insert in the same database task, so state it sets is in
                    // place for any consolidation task that executes after this row is written.
                    if (dbThreadRunnable != null) {
                        dbThreadRunnable.run();
                    }

                    final ContentValues values = new ContentValues();
                    values.put("EVENTTYPE", event.nameJSON);
                    values.put("PARAMETERS", event.parametersJSON);
                    values.put("DATE", event.timestamp);
                    db.insert("ADINVENTORYEVENT", null, values);
                }
            });
        } else {
            final EventRunnableWrapper pendingEvent =
                    new EventRunnableWrapper(event, dbThreadRunnable);
            pendingEvents.add(pendingEvent);
        }
    }

    private static void addLifecycleEvent(
            final EventStore eventStore,
            final String currentSessionIdentifier,
            final String eventType,
            final List<EventRunnableWrapper> pendingEvents,
            final Clock clock,
            final Runnable dbThreadRunnable) {
        // A null result means building the event failed and was already logged, so nothing is
        // queued or inserted.
        final Event event =
                createSessionLifecycleEvent(currentSessionIdentifier, eventType, clock);

        if (event == null) {
            return;
        }

        addEvent(
                eventStore,
                event,
                pendingEvents,
                dbThreadRunnable);
    }

    private static Event createSessionLifecycleEvent(
            final String currentSessionIdentifier,
            final String eventType,
            final Clock clock) {
        try {
            final JSONArray eventName = new JSONArray();
            eventName.put(eventType);

            final JSONObject eventParameters = new JSONObject();
            eventParameters.put(
                    EVENT_PARAM_KEY_SESSION_IDENTIFIER,
                    currentSessionIdentifier);

            final JSONObject sessionBeginEventJsonObject = new JSONObject();
            sessionBeginEventJsonObject.put("name", eventName);
            sessionBeginEventJsonObject.put("parameters", eventParameters);

            final long currentTimestamp =
                    Helpers.getDateAsSeconds(clock.getCurrentDate());
            return Event.createEventWithTimestamp(
                    sessionBeginEventJsonObject,
                    currentTimestamp);
        } catch (final Exception e) {
            Log.error(e);
            return null;
        }
    }

    public void startSession() {
        // Calling twice without endSession throws; a new identifier is drawn on each successful
        // call.
        if (mIsSessionOpen) {
            throwInvalidSessionStateException(
                    "Acme Ad Inventory Analytics session is already open.");
        }

        final String currentSessionIdentifier = mUuidProvider.getUuid();

        mCurrentSessionIdentifier = currentSessionIdentifier;
        mIsSessionOpen = true;

        final Runnable dbThreadRunnable = new Runnable() {
            @Override
            public void run() {
                // Set when the begin row is inserted, not when startSession is called, so
                // consolidations already queued before it still see the previous identifier.
                mCurrentSessionIdentifierForDatabaseThread =
                        currentSessionIdentifier;
                // A new session has begun, so the next consolidation must not continue the
                // previously dumped session once it has ended; a dumped session still open
                // is kept so its pending end row can close it.
                if (mLastDumpedSessionForDatabaseThread != null
                        && mLastDumpedSessionForDatabaseThread.endTime != null) {
                    mLastDumpedSessionForDatabaseThread = null;
                }
            }
        };
        addLifecycleEvent(
                mEventStore,
                currentSessionIdentifier,
                EVENT_TYPE_SESSION_BEGIN,
                mPendingEvents,
                mClock,
                dbThreadRunnable);
    }

    public void endSession() {
        // Throws both before any session was started and when the last session is already ended.
        if (mCurrentSessionIdentifier == null) {
            throwSessionNotOpenExceptionWithInstructions();
        }

        if (!mIsSessionOpen) {
            throwSessionNotOpenExceptionWithInstructions();
        }

        mIsSessionOpen = false;

        // No database-side runnable, so the database-thread identifier keeps the ended session's
        // value until the next begin row.
        addLifecycleEvent(
                mEventStore,
                mCurrentSessionIdentifier,
                EVENT_TYPE_SESSION_END,
                mPendingEvents,
                mClock,
                null);
    }

    public void logAdAppearanceEvent(final String slotIdentifier) {
        addEvent(
                slotIdentifier,
                EVENT_TYPE_AD_APPEAR);
    }

    public void logAdDisappearanceEvent(final String slotIdentifier) {
        addEvent(
                slotIdentifier,
                EVENT_TYPE_AD_DISAPPEAR);
    }

    public void logAdDisplayOpportunityEvent(final String slotIdentifier) {
        // Only display opportunities reject a null or empty slot; appearance and disappearance
        // calls pass the slot through unchecked.
        if (slotIdentifier == null || slotIdentifier.length() == 0) {
            throw new IllegalArgumentException("Slot identifier cannot be empty.");
        }

        addEvent(
                slotIdentifier,
                EVENT_TYPE_DISPLAY_OPPORTUNITY);
    }


    /**
     * Source of session identifiers, injected through the constructor.
     */
    public interface UuidProvider {
        String getUuid();
    }

    @Override
    public void onConsolidateEvents(final EventStore eventStore) {
        final EventStore.AsyncDatabaseRunnable runnable =
                new EventStore.AsyncDatabaseRunnable() {
                    @Override
                    public void run(final SQLiteDatabase db) {
                        // Runs on the database side, so it sees the identifier and last dumped
                        // session as left by the runnables of rows already inserted.
                        final List<Session> sessions = getAdInventorySessions(
                                db,
                                mLastDumpedSessionForDatabaseThread,
                                mCurrentSessionIdentifierForDatabaseThread);

                        // The transaction ties the export, the header update and the row deletion
                        // together.
                        db.beginTransaction();

                        try {
                            for (Session adInventorySession :
                                    sessions) {
                                // Each summary event gets the consolidation time; session times
                                // are inside its parameters.
                                final long timestamp =
                                        Helpers.getDateAsSeconds(mClock.getCurrentDate());
                                final Event event =
                                        adInventorySession.createEvent(timestamp);
                                eventStore.addEvent(event);
                            }

                            if (sessions.size() > 0) {
                                final Session session = sessions.get(sessions.size() - 1);
                                // Only the header of the last session is kept, with events
                                // cleared, because those events were just exported and their rows
                                // are deleted below.
                                mLastDumpedSessionForDatabaseThread = new Session(session);
                                mLastDumpedSessionForDatabaseThread.inventoryEvents.clear();
                            } else {
                                mLastDumpedSessionForDatabaseThread = null;
                            }

                            // Deletes every row, including trailing ones that belong to a
                            // still-open session; that session continues through
                            // mLastDumpedSessionForDatabaseThread.
                            db.delete("ADINVENTORYEVENT", null, null);
                            db.setTransactionSuccessful();
                        } catch (final Exception e){
                            // Without setTransactionSuccessful, endTransaction rolls back, so the
                            // rows are kept and read again at the next consolidation.
                            Log.error(e);
                        } finally {
                            db.endTransaction();
                        }

                        // VACUUM runs after the transaction has ended, since SQLite cannot vacuum
                        // inside one.
                        db.execSQL("VACUUM");
                    }
        };

        eventStore.execute(runnable);
    }
}
