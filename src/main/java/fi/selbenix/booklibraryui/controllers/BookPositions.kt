/*
 * Keeps, for each book guid, a set of PositionUpdate listeners and sends them reading and
 * audiobook positions fetched from bookLibrary. An update runs once on request, or after a player
 * state change. While a player reports PLAYING, the update repeats every 5000 ms through one
 * shared Handler. Repeats reach only listeners with continuousUpdates set. Any other state clears
 * the handler and stops the loop.
 */
package fi.selbenix.booklibraryui.controllers

import android.os.Handler
import fi.selbenix.audiobooks.AudiobookPlayer
import fi.selbenix.audiobooks.PlayerEventListener
import fi.selbenix.audiobooks.Position
import fi.selbenix.booklibrary.library.BookLibrary
import fi.selbenix.books.PositionMarker
import fi.selbenix.common.Guid
import fi.selbenix.common.Log
import fi.selbenix.common.utils.postDelayed

class BookPositions(
    private val bookLibrary: BookLibrary,
) : PlayerEventListener {
    /**
     * Sets per guid, so registering the same listener twice keeps one entry.
     */
    private val updateListeners = mutableMapOf<Guid, MutableSet<PositionUpdate>>()
    /**
     * One handler serves all guids, so scheduling a repeat for one book cancels any repeat pending
     * for another.
     */
    private val progressUpdateHandler = Handler()

    fun register(guid: Guid, positionUpdate: PositionUpdate) {
        val listeners = updateListeners.getOrPut(guid) { mutableSetOf() }

        listeners.add(positionUpdate)
        Log.verbose { "Listeners for guid '" + guid + "': " + listeners.size }
    }

    fun unregister(guid: Guid, positionUpdate: PositionUpdate) {
        updateListeners[guid]?.let { listeners ->
            listeners.remove(positionUpdate)
            Log.verbose { "Listeners for guid '" + guid + "': " + listeners.size }
        }
    }

    fun requestUpdate(guid: Guid) {
        // One-off update with didRepeat false, so it reaches every registered listener.
        sendUpdate(guid, false)
    }

    fun requestUpdate(guids: List<Guid>, callback: (Map<Guid, PositionMarker>, Map<Guid, Position>) -> Unit) {
        Log.verbose { "Sending update for multiple guids, count: " + guids.size }
        // Fetches all positions in one call and hands them straight to the callback; registered
        // listeners are not involved.
        bookLibrary.positions(guids) { epubPositions, audiobookPositions ->
            callback(epubPositions, audiobookPositions)
        }
    }

    override fun onPlaybackStateChanged(audiobookPlayer: AudiobookPlayer, state: PlayerEventListener.State) {
        val playing = state == PlayerEventListener.State.PLAYING
        if (!playing) {
            // Stops the repeat loop before sending a last single update.
            progressUpdateHandler.removeCallbacksAndMessages(null)
        }
        sendUpdate(audiobookPlayer.guid, playing)
    }

    private fun sendUpdate(guid: Guid, repeat: Boolean, didRepeat: Boolean = false) {
        Log.verbose { "Sending update for guid: " + guid }

        // With no listeners for the guid nothing is fetched, but a repeat is still scheduled when
        // asked.
        updateListeners[guid]?.let { listeners ->
            bookLibrary.positions(guid) { epubPosition, audiobookPosition ->
                listeners.toSet().forEach { listener ->
                    // Repeated updates only reach listeners that asked for continuous updates
                    if (!didRepeat || listener.continuousUpdates) {
                        listener.callback(guid, epubPosition, audiobookPosition)
                    }
                }
            }
        }

        if (repeat) {
            // Clearing first keeps a single pending repeat; after PLAYING for book A then book B,
            // only B keeps repeating.
            progressUpdateHandler.removeCallbacksAndMessages(null)
            progressUpdateHandler.postDelayed(5000) {
                sendUpdate(guid, repeat, true)
            }
        }
    }
}
