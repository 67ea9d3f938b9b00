/*
 * Passes close-book broadcasts that match one guid to an optional listener. The receiver is
 * registered at construction and stays registered until onDestroy, which also clears the listener.
 */
package fi.selbenix.books

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import fi.selbenix.common.Guid

/**
 * Listens, until onDestroy, for the close requests of BookEventBroadcaster that concern the book
 * with the given guid.
 */
class BookEventReceiver(context: Context, private val guid: Guid) {
    fun interface Listener {
        fun onCloseBook()
    }

    private val broadcastManager = LocalBroadcastManager.getInstance(context.applicationContext)
    private var listener: Listener? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val target = intent?.getStringExtra(BOOK_EVENT_EXTRA_GUID)
            // A missing guid extra means close any book, so it matches too; otherwise the extra
            // must equal guid.toString().
            if (target == null || target == guid.toString()) {
                // Matches that arrive while no listener is set are dropped.
                listener?.onCloseBook()
            }
        }
    }

    init {
        broadcastManager.registerReceiver(receiver, IntentFilter(BOOK_EVENT_CLOSE_BOOK))
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun onDestroy() {
        listener = null
        broadcastManager.unregisterReceiver(receiver)
    }
}
