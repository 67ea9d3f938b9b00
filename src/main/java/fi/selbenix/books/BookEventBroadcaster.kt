package fi.selbenix.books

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import fi.selbenix.common.Guid

internal const val BOOK_EVENT_CLOSE_BOOK = "fi.selbenix.books.CLOSE_BOOK"
internal const val BOOK_EVENT_EXTRA_GUID = "guid"

/**
 * Tells open readers to close: the one showing the given book, or any book when guid is null.
 */
class BookEventBroadcaster(context: Context) {
    private val broadcastManager = LocalBroadcastManager.getInstance(context.applicationContext)

    @JvmOverloads
    fun sendCloseBook(guid: Guid? = null) {
        val intent = Intent(BOOK_EVENT_CLOSE_BOOK)
        guid?.let { intent.putExtra(BOOK_EVENT_EXTRA_GUID, it.toString()) }
        broadcastManager.sendBroadcast(intent)
    }
}
