package fi.selbenix.ads.interfaces

import android.database.sqlite.SQLiteDatabase
import fi.selbenix.ads.Event

/**
 * Where analytics events are kept until they are uploaded.
 */
interface EventStore {
    /** Work run with the event database on the store's background thread. */
    interface AsyncDatabaseRunnable {
        fun run(db: SQLiteDatabase)
    }

    fun execute(asyncDatabaseRunnable: AsyncDatabaseRunnable)

    fun addEvent(event: Event)
}
