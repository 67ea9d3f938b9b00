/*
 * Keeps the in-memory list of audiobooks, loads it once from the track store on the file-system
 * executor, and hands the result back on the main thread before notifying listeners. It owns at
 * most one player at a time: asking for a player for a different book, or when the current one is
 * invalidated, replaces the old player. Playback events from that player pass through a private
 * forwarder to the registered PlayerEventListener set, while analytics listeners sit in a
 * multi-listener fed by a receiver built from the context. Creating a book is refused until
 * loading has finished, and deleting one also drops its player, stored position and album tracks.
 */
package fi.selbenix.audiobooks

import android.content.Context
import fi.selbenix.common.DebugUtils
import fi.selbenix.common.Guid
import fi.selbenix.common.Log
import fi.selbenix.common.RAssert
import java.io.File
import java.util.concurrent.Executor

public class AudiobookLibrary(
    private val audiobooksDirectory: File,
    internal val audiobookFactory: AudiobookFactory,
    private val fileSystemExecutor: Executor,
    internal val mainThreadExecutor: Executor,
    private val context: Context,
    internal val trackStore: TrackStore,
) {
    /**
     * Derived from the audiobooks directory and shared only with the persister below, which reads
     * and writes positions on the file-system executor.
     */
    private val playingPositionsFile: File = FileProvider.playingPositionsFile(audiobooksDirectory)

    internal val playingPositionPersister: PlayingPositionPersister = PlayingPositionPersister(
            file = playingPositionsFile,
            mainThreadExecutor = mainThreadExecutor,
            fileSystemExecutor = fileSystemExecutor
    )

    /**
     * Changed by create, delete and load completion; callers outside the module get a snapshot
     * through audiobooks instead.
     */
    internal val books: MutableList<Audiobook> = mutableListOf()

    private val listeners: MutableList<() -> Unit> = mutableListOf()

    private val playerAnalyticsEventListeners = PlayerAnalyticsEventMultiListener()
    private val playerAnalyticsEventReceiver = PlayerAnalyticsEventReceiver(context, mainThreadExecutor, playerAnalyticsEventListeners)

    private val playerEventListeners: MutableSet<PlayerEventListener> = mutableSetOf()

    /**
     * Set as soon as loading is requested, so a second call to startLoadingAudiobooksFromDisk
     * returns at once; hasLoadedBooks is set only later, on the main thread, once the books are in
     * the list.
     */
    private var hasStartedLoadingBooks: Boolean = false

    internal var hasLoadedBooks: Boolean = false

    private var audiobookPlayer: AudiobookPlayer? = null

    var syncedAudioPositionController: SyncedAudioPositionController? = null

    internal fun postOnLoadedAudiobooksFromDisk() {
        // Iterates a copy so a listener may register another listener while being called.
        listeners.toList().forEach { listener -> listener() }
    }

    public fun addListener(listener: () -> Unit) {
        // The same lambda instance added twice is ignored, so it is called once per load.
        if (listeners.contains(listener))
            return
        listeners.add(listener)
    }

    public fun addPlayerAnalyticsEventListener(playerAnalyticsEventListener: PlayerAnalyticsEventListener) = playerAnalyticsEventListeners.addListener(playerAnalyticsEventListener)

    public fun addPlayerEventListener(playerEventListener: PlayerEventListener) {
        playerEventListeners += playerEventListener
    }

    public fun audiobook(guid: Guid): Audiobook? = books.firstOrNull { it.guid == guid }

    public fun audiobookPlayer(audiobook: Audiobook, position: Position? = null): AudiobookPlayer {
        val existingPlayer = this.audiobookPlayer
        if (existingPlayer != null) {
            // A live player for the same guid is returned as is, and the position argument is then
            // not applied; any other case falls through to build a fresh player.
            if ((existingPlayer.audiobook?.guid == audiobook.guid) && (existingPlayer.invalidated == false)) {
                Log.debug { "Book hasn't changed, returning existing player" }
                return this.audiobookPlayer!!
            }

            Log.debug { "Book has changed, invalidating existing player" }
            this.audiobookPlayer?.invalidate()
            this.audiobookPlayer = null
        }

        Log.debug { "Creating player for book: ${audiobook.guid}" }
        val newPlayer = AudiobookPlayer(
                library = this,
                context = this.context,
                audiobook = audiobook,
                startAt = position
        )
        // Events go through the forwarder rather than a fixed listener list, so listeners added or
        // removed later still see this player's events.
        newPlayer.addListener(AudiobookPlayerListener(newPlayer, playerEventListenerForwarder))
        this.audiobookPlayer = newPlayer
        return newPlayer
    }

    public fun closeAudiobookIfOpen() {
        // TODO: Make sure the audio stops playing and the player has been invalidated
        audiobookPlayer?.invalidate()
        audiobookPlayer = null
    }

    public fun createAudiobook(guid: Guid): Audiobook? {
        if (!hasLoadedBooks) {
            Log.error("Cannot create books before books have been loaded from disk")
            return null
        }

        // A duplicate guid returns null and leaves the list unchanged.
        if (audiobook(guid) != null) {
            Log.error("Book with guid '${guid}' exists already.")
            return null
        }

        val newAudiobook = audiobookFactory.newAudiobook(guid)
        books.add(newAudiobook)
        return newAudiobook
    }

    public fun deleteAudiobook(audiobook: Audiobook) {
        if (!books.contains(audiobook)) {
            // With hard assertions on, deleting a book not in the library throws; otherwise it
            // only logs, prints the stack and returns.
            if (RAssert.hardAssertionsEnabled) {
                throw AssertionError("Assertion failure!")
            }
            Log.error { "Attempt to delete an audiobook not in library" }
            DebugUtils.printStackTrace(2)
            return
        }
        // The player is dropped before the book is invalidated, so no player survives pointing at
        // a removed book.
        if (audiobookPlayer?.audiobook?.guid == audiobook.guid) {
            audiobookPlayer?.invalidate()
            audiobookPlayer = null
        }
        if (audiobook.loadingState != null) {
            audiobook.stopLoading(stopPlayer = true)
        }
        playingPositionPersister.removePosition(audiobook.guid)
        audiobook.invalidate()
        books.remove(audiobook)
        // Decide what should happen if an album/track would be shared between multiple audiobooks
        audiobook.album?.guid?.let { trackStore.delete(it) }
    }

    public val audiobooks: List<Audiobook>
        get() = books.toList()

    public fun playingPositionForAudiobook(guid: Guid, positionCallback: (Position?) -> Unit) =
            playingPositionPersister.readStoredPosition(guid.toString(), positionCallback)

    public fun playingPositionsForAudiobook(guids: List<Guid>, positionsCallback: (Map<Guid, Position>) -> Unit) =
            playingPositionPersister.readStoredPositions(guids, positionsCallback)

    public fun removePlayerAnalyticsEventListener(playerAnalyticsEventListener: PlayerAnalyticsEventListener) =
            playerAnalyticsEventListeners.removeListener(playerAnalyticsEventListener)


    public fun removePlayerEventListener(playerEventListener: PlayerEventListener) {
        playerEventListeners -= playerEventListener
    }

    public fun setAnalyticsExtraAttributes(extraAttributes: Map<String, Any>?) =
            playerAnalyticsEventListeners.setAnalyticsExtraAttributes(extraAttributes)

    public fun hasAudiobookPlayer(audiobook: Audiobook): Boolean {
        // Uses the same test as the reuse check in audiobookPlayer, so true means that call would
        // return the existing player.
        return ((audiobookPlayer != null) && (audiobookPlayer!!.audiobook.guid == audiobook.guid) && (!audiobookPlayer!!.invalidated))
    }

    public fun startLoadingAudiobooksFromDisk() {
        if (hasStartedLoadingBooks) {
            return
        }
        hasStartedLoadingBooks = true

        fileSystemExecutor.execute {
            trackStore.load()
            // Albums for which the factory returns null are left out, and track guids with no
            // stored track are skipped before the factory sees them.
            val loadableAudiobooks = trackStore.allAlbums().mapNotNull { album ->
                this.audiobookFactory.audiobookFromTracks(album.trackGuids.mapNotNull { trackStore.track(it) }, album)
            }
            playingPositionPersister.loadPositions()

            // The list is only touched here on the main thread; if books already holds entries,
            // the loaded ones are appended after them rather than replacing them.
            mainThreadExecutor.execute {
                hasLoadedBooks = true

                if (books.isNotEmpty()) {
                    Log.warn { "Books have been loaded previously" }
                }

                books.addAll(loadableAudiobooks)
                postOnLoadedAudiobooksFromDisk()
            }
        }
    }

    /**
     * Declared last but used only after construction, when audiobookPlayer creates a player.
     */
    private val playerEventListenerForwarder: PlayerEventListener =
            object : PlayerEventListener {
                override fun onPlaybackStateChanged(audiobookPlayer: AudiobookPlayer, state: PlayerEventListener.State) {
                    // Iterates a copy so a listener can remove itself during the callback.
                    playerEventListeners.toSet().forEach { it.onPlaybackStateChanged(audiobookPlayer, state) }
                }
            }
}
