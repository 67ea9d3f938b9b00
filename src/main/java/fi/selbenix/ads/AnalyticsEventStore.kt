/*
 * Stores analytics events in SQLite and turns them into upload batches, each event tagged with
 * client metadata and a user token. The constructor must run off the main thread: it opens the
 * database, registers the store as the token downloader's listener, reads package info and loads
 * any saved token, asking for a download if none exists. The public methods assert the main
 * thread, push database work onto the background executor and post results back through the main
 * executor. The cached token in mUserToken is read and written only from background tasks, while
 * waiting token listeners are kept and notified on the main thread. A normal cycle is addEvent,
 * then getEvents to build a batch, then deleteEvents with that batch's highestEventNumber.
 */
package fi.selbenix.ads

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

import fi.selbenix.ads.interfaces.EventStore
import fi.selbenix.ads.interfaces.IAnalyticsUserTokenDownloader
import fi.selbenix.common.Assertions
import fi.selbenix.common.Helpers
import fi.selbenix.common.Log
import fi.selbenix.common.utils.RichieErrorReporting

import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.TimeZone
import java.util.concurrent.Executor

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The event store saves analytics events in a SQLite database. It also stores the user's token in a separate table.
 *
 * The member functions marked with the [MainThread] annotation must be used from the main thread. Similarly, the
 * functions marked with @[WorkerThread] must be used from a background thread. The listeners provided for some
 * functions will be executed on the main thread.
 */
internal class AnalyticsEventStore(
    context: Context,
    private val mMainExecutor: Executor,
    private val mBackgroundExecutor: Executor,
    private val mRichieAppIdentifier: String,
    private val mUserTokenDownloader: IAnalyticsUserTokenDownloader
) : EventStore, IAnalyticsUserTokenDownloader.TokenListener {

    /**
     * events is null when there was no token or building the JSON failed; highestEventNumber is
     * the _id of the batch's last event, or NO_EVENTS (-1) when there is nothing to delete.
     */
    class EventsResult(@JvmField val events: JSONObject?, @JvmField val highestEventNumber: Long)

    private var mDatabase: SQLiteDatabase
    private val mDatabaseHelper: AnalyticsEventDatabaseHelper
    private val mClientIdentifier: String
    private val mClientVersionName: String?
    private val mClientVersionNumber: String
    /**
     * Null until it is loaded from TOKENSTORE or downloaded, and set back to null by
     * clearEventStore.
     */
    private var mUserToken: String? = null
    /**
     * Callers of getUserToken that are waiting for a download. Being a set, a listener registered
     * twice is notified only once.
     */
    private val mTokenListeners = HashSet<IAnalyticsUserTokenDownloader.TokenListener>()

    init {
        // Opening the writable database and querying the token are disk work, so construction is
        // not allowed on the main thread.
        Assertions.assertNotMainThread()

        val databaseHelperFilenameProvider = AnalyticsEventDatabaseHelper.getDefaultFilenameProvider(mRichieAppIdentifier)
        mDatabaseHelper = AnalyticsEventDatabaseHelper(context, databaseHelperFilenameProvider)
        mDatabase = mDatabaseHelper.writableDatabase

        // The listener is registered before the token lookup, so a download started below reports
        // back to onReceivedToken or onFailedTokenDownload.
        mUserTokenDownloader.setTokenListener(this)

        try {
            val packageInfo =
                context.packageManager.getPackageInfo(context.packageName, 0)

            mClientIdentifier = packageInfo.packageName
            mClientVersionName = packageInfo.versionName
            mClientVersionNumber = packageInfo.versionCode.toString()
        } catch (e: Exception) {
            Log.error("Could not get package information!")
            // If package info can't be read, construction fails with the original exception as the
            // cause.
            throw IllegalStateException(e)
        }

        mUserToken = userTokenFromDatabase

        if (mUserToken == null) {
            fetchUserToken()
        }
    }

    override fun execute(asyncDatabaseRunnable: EventStore.AsyncDatabaseRunnable) {
        // The lambda reads mDatabase when it runs, so after clearEventStore it gets the recreated
        // database, not the one current at submission.
        mBackgroundExecutor.execute { asyncDatabaseRunnable.run(mDatabase) }
    }

    val database: SQLiteDatabase
        get() = mDatabase

    fun closeDatabase() {
        // The check lets closeDatabase be called more than once.
        if (mDatabase.isOpen) {
            mDatabase.close()
        }
    }

    override fun addEvent(event: Event) {
        Assertions.assertNotMainThread()

        Log.debug("Event: $event")

        val contentValues = ContentValues()
        contentValues.put("NAME", event.nameJSON)
        contentValues.put("PARAMETERS", event.parametersJSON)
        contentValues.put("DATE", event.timestamp)
        // The token may still be null here; saveUserToken later fills it into every row whose
        // TOKEN is NULL.
        contentValues.put("TOKEN", getUserToken())

        val rowId = mDatabase.insert("EVENTS", null, contentValues)
        // insert returns -1 on failure; the event is then dropped and only reported.
        if (rowId == -1L) {
            val userInfo = HashMap<String, String>()
            userInfo["Event"] = event.toString()
            RichieErrorReporting.sendErrorReport("Could not add event", "Extra info", userInfo)
        }
    }

    /**
     * Adds an event to the datastore. Can only be called from the main thread.
     */
    fun addEventInBackground(event: Event) {
        Assertions.assertMainThread()
        mBackgroundExecutor.execute { addEvent(event) }
    }

    fun clearEventStore() {
        clearEventStore(null)
    }

    fun clearEventStore(completionListener: CompletionListener?) {
        Assertions.assertMainThread()
        mBackgroundExecutor.execute {
            setUserToken(null)
            // The helper returns a fresh database that replaces the field. No new token is
            // requested here, so getEvents keeps returning a null batch until one is saved.
            mDatabase = mDatabaseHelper.recreateDatabase(mDatabase)
            if (completionListener != null) {
                mMainExecutor.execute { completionListener.onComplete() }
            }
        }
    }

    fun getEvents(resultListener: EventsResultListener?) {
        Assertions.assertMainThread()
        mBackgroundExecutor.execute {
            // Events can't be sent without a token, so the listener gets a null batch with -1 and
            // nothing is deleted later.
            if (getUserToken() == null) {
                postEventsResult(EventsResult(null, NO_EVENTS.toLong()), resultListener)
                RichieErrorReporting.sendErrorReport("No token available when attempting to collect events.")
                return@execute
            }
            val eventsArray = createEvents()
            val eventsJSONObject = JSONObject()
            var eventsJSON: JSONObject? = null
            var highestEventNumber = NO_EVENTS.toLong()
            try {
                var lastEventNumber = NO_EVENTS.toLong()
                // createEvents orders rows by _id ascending, so the last element has the highest
                // number; rows with _id 3, 4 and 7 give 7.
                if (eventsArray.length() > 0) {
                    lastEventNumber =
                        eventsArray.getJSONObject(eventsArray.length() - 1).getLong(EVENT_NUMBER_KEY)
                }
                eventsJSONObject.put("events", eventsArray)
                eventsJSON = eventsJSONObject
                // These are set only after every JSON step succeeds; a JSONException leaves null
                // events and -1.
                highestEventNumber = lastEventNumber
            } catch (e: JSONException) {
                Log.error(e)
                RichieErrorReporting.sendErrorReport(e)
            }
            postEventsResult(EventsResult(eventsJSON, highestEventNumber), resultListener)
        }
    }

    /**
     * Reads the cache on a background thread, then on the main thread either answers at once or
     * queues the listener and starts a download.
     */
    fun getUserToken(tokenListener: IAnalyticsUserTokenDownloader.TokenListener) {
        Assertions.assertMainThread()
        mBackgroundExecutor.execute {
            val userToken = getUserToken()
            mMainExecutor.execute {
                if (userToken != null) {
                    tokenListener.onReceivedToken(userToken)
                } else {
                    mTokenListeners.add(tokenListener)

                    // No token yet: the listener is notified once the download finishes.
                    mUserTokenDownloader.fetchUserToken()
                }
            }
        }
    }

    fun deleteEvents(highestSentEventNumber: Long) {
        Assertions.assertMainThread()
        mBackgroundExecutor.execute {
            // Removes every row whose _id is at most the given number, so a batch ending at 500
            // removes rows up to 500. Passing NO_EVENTS matches no positive _id.
            val count = mDatabase.delete(
                "EVENTS",
                "_id<= ?",
                arrayOf(highestSentEventNumber.toString())
            )
            Log.debug("Deleted row count: $count")

            // VACUUM rebuilds the file so the space freed by the delete is returned.
            mDatabase.execSQL("VACUUM")
            Log.debug("Database cleanup done.")
        }
    }

    private fun createEvents(): JSONArray {
        // Oldest first by _id and at most EVENT_LIMIT (500) rows, so a large backlog goes out over
        // several batches.
        val cursor = mDatabase.query(
            "EVENTS",
            null,
            null,
            null,
            null,
            null,
            "_id",
            EVENT_LIMIT.toString()
        )

        val eventList = JSONArray()
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast) {
                val event = getEventFromDatabase(cursor)
                // A row that fails JSON conversion is left out of the batch, but it is still
                // deleted if its _id is below the batch's highest number.
                if (event != null) {
                    eventList.put(event)
                }

                cursor.moveToNext()
            }
        }

        cursor.close()
        return eventList
    }

    private fun postEventsResult(
        result: EventsResult,
        resultListener: EventsResultListener?
    ) {
        mMainExecutor.execute { resultListener!!.onResult(result) }
    }

    /**
     * clientUploadTimestamp is when the batch was built, while timestamp is the event's stored
     * DATE. NAME is stored as JSON array text and PARAMETERS as JSON object text or null.
     */
    private fun getEventFromDatabase(cursor: Cursor): JSONObject? {
        val eventNumber = cursor.getLong(cursor.getColumnIndex("_id"))
        val name = cursor.getString(cursor.getColumnIndex("NAME"))
        val timestamp = cursor.getLong(cursor.getColumnIndex("DATE"))
        val parameters =
            cursor.getString(cursor.getColumnIndex("PARAMETERS"))
        val token = cursor.getString(cursor.getColumnIndex("TOKEN"))

        Assertions.assertTrue(name != null)
        Assertions.assertTrue(token != null)


        val eventJSON = JSONObject()
        try {
            eventJSON.put("clientVersionName", mClientVersionName)
            eventJSON.put("clientVersionNumber", mClientVersionNumber)
            eventJSON.put("clientIdentifier", mClientIdentifier)
            eventJSON.put("clientTimeZoneOffset", timeZoneOffset)
            eventJSON.put("clientUploadTimestamp", Helpers.getDateAsSeconds())
            eventJSON.put("richieAppIdentifier", mRichieAppIdentifier)

            eventJSON.put("richieUserToken", token)
            eventJSON.put(EVENT_NUMBER_KEY, eventNumber)

            eventJSON.put("richieSDKVersion", RichieConstants.SDK_VERSION)
            eventJSON.put("richieSDKPlatform", "android")
            eventJSON.put("timestamp", timestamp)
            eventJSON.put("name", JSONArray(name))
            if (parameters != null) {
                eventJSON.put("parameters", JSONObject(parameters))
            }

            return eventJSON
        } catch (e: JSONException) {
            Log.error(e)
            RichieErrorReporting.sendErrorReport(e)
        }
        return null
    }

    private val userTokenFromDatabase: String?
        get() {
            // The limit of "1" means only the first TOKENSTORE row is read.
            val cursor = mDatabase.query(
                "TOKENSTORE",
                null,
                null,
                null,
                null,
                null,
                null,
                "1"
            )

            var token: String? = null
            if (cursor.moveToFirst()) {
                val tokenIndex = cursor.getColumnIndex("TOKEN")
                token = cursor.getString(tokenIndex)
            }

            cursor.close()
            return token
        }

    private fun fetchUserToken() {
        mMainExecutor.execute { mUserTokenDownloader.fetchUserToken() }
    }

    @WorkerThread
    private fun saveUserToken(userToken: String?) {
        Assertions.assertNotMainThread()

        // do not allow saving a new token if we already have one
        if (getUserToken() != null) {
            return
        }

        // NOTE: Important that we use a transaction here
        // so the transaction can be rolled back if needed.
        mDatabase.beginTransaction()
        // Inside the transaction the single TOKENSTORE row is replaced, and events recorded before
        // the token existed are given it.
        try {
            val contentValues = ContentValues()
            contentValues.put("TOKEN", userToken)

            mDatabase.delete("TOKENSTORE", null, null)
            mDatabase.insert("TOKENSTORE", null, contentValues)

            val updateValues = ContentValues()
            updateValues.put("TOKEN", userToken)

            val updatedRowsCount = mDatabase.update(
                "EVENTS",
                updateValues,
                "TOKEN IS NULL",
                null
            )

            Log.debug("Updated row count: $updatedRowsCount")

            // If any step throws, this line is skipped, so endTransaction rolls back the delete,
            // insert and update together.
            mDatabase.setTransactionSuccessful()
        } catch (exception: Exception) {
            Log.error(exception)
            RichieErrorReporting.sendErrorReport(exception)
        } finally {
            mDatabase.endTransaction()
            // Because this runs in finally, the cache takes userToken whether or not the
            // transaction committed.
            setUserToken(userToken)
        }
    }

    @MainThread
    private fun notifyTokenListeners(userToken: String?) {
        // A null token means the download failed, so each listener gets onFailedTokenDownload
        // instead.
        for (tokenListener in mTokenListeners) {
            if (userToken != null) {
                tokenListener.onReceivedToken(userToken)
            } else {
                tokenListener.onFailedTokenDownload()
            }
        }

        // Clearing the set means each waiting listener hears about only one outcome.
        mTokenListeners.clear()
    }

    @WorkerThread
    private fun getUserToken(): String? {
        Assertions.assertNotMainThread()
        // Reads and writes of the cached token both assert a background thread, so they happen
        // only on the executor's tasks.
        return mUserToken
    }

    @WorkerThread
    private fun setUserToken(userToken: String?) {
        Assertions.assertNotMainThread()
        mUserToken = userToken
    }

    override fun onReceivedToken(userToken: String) {
        mBackgroundExecutor.execute {
            // The token is saved and cached before the listeners are notified, so a listener that
            // asks again finds it.
            saveUserToken(userToken)
            mMainExecutor.execute { notifyTokenListeners(userToken) }
        }
    }

    override fun onFailedTokenDownload() {
        // A failed download only notifies waiting listeners; nothing here retries it.
        mMainExecutor.execute { notifyTokenListeners(null) }
    }

    interface CompletionListener {
        @MainThread
        fun onComplete()
    }

    interface EventsResultListener {
        fun onResult(result: EventsResult)
    }

    companion object {
        private const val EVENT_NUMBER_KEY = "eventNumber"
        /**
         * Caps how many rows one getEvents batch reads.
         */
        private const val EVENT_LIMIT = 500
        /**
         * Public value for "no events", used as highestEventNumber for an empty or failed batch.
         */
        const val NO_EVENTS = -1

        /**
         * The default zone's offset in seconds at the current instant, daylight saving included;
         * UTC+2 gives 7200000 ms / 1000 = 7200.
         */
        private val timeZoneOffset: Int
            get() = (TimeZone.getDefault().getOffset(Date().time) / 1000)
    }
}
