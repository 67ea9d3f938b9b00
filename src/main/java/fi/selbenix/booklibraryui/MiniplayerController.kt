/*
 * Drives a miniplayer view from audiobook player events. Each playback state change records the
 * player, shows or hides the view, and refreshes the title, the play/pause icon, the close button,
 * the time text and the progress bar. While the state is PLAYING, a Handler re-runs the progress
 * update about every 1000 ms until a later state change cancels it. The player reference is set
 * only in onPlaybackStateChanged, so the tap handlers do nothing useful until at least one event
 * has arrived. Play/pause either toggles playback directly or, when the player can start playing,
 * hands over to ListeningPositionController.
 */
package fi.selbenix.booklibraryui

import android.app.Activity
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import fi.selbenix.audiobooks.AudiobookPlayer
import fi.selbenix.audiobooks.DurationFormatter
import fi.selbenix.audiobooks.PlayerEventListener
import fi.selbenix.booklibraryui.controllers.ListeningPositionController
import fi.selbenix.common.Guid
import fi.selbenix.common.Log
import fi.selbenix.common.utils.postDelayed

/**
 * The init block looks up the play/pause and close ImageViews, so the passed view must contain
 * both; otherwise findViewById returns null and setting the click listener fails.
 */
internal class MiniplayerController(private val view: View) : PlayerEventListener {

    /**
     * Callback for miniplayer tap gesture.
     *
     * Passes the [Guid] of the book being played.
     */
    var onDidClickMiniplayer: ((Guid) -> Unit)?

    private var audiobookPlayer: AudiobookPlayer?
    private var lastState: PlayerEventListener.State?
    private var progressUpdateHandler: Handler

    init {
        onDidClickMiniplayer = null
        // Handler() binds to the looper of the constructing thread, so the delayed progress
        // updates that write to views run on that thread.
        progressUpdateHandler = Handler()
        audiobookPlayer = null
        lastState = null

        // A tap on the view reports the current book's Guid through onDidClickMiniplayer. Taps
        // handled by the two buttons' own listeners don't reach this listener.
        this.view.setOnClickListener { onDidClickMiniplayer() }

        val playPauseButton = this.view.findViewById<ImageView>(R.id.booklibraryui_miniplayer_play_pause)
        playPauseButton.setOnClickListener { onDidClickPlayPause() }

        val closeButton = this.view.findViewById<ImageView>(R.id.booklibraryui_miniplayer_close)
        closeButton.setOnClickListener { onDidClickClose() }
    }

    // -- PlayerEventListener --

    override fun onPlaybackStateChanged(
        audiobookPlayer: AudiobookPlayer,
        state: PlayerEventListener.State
    ) {
        // This is the only place the player reference is set, and it is never cleared. Later
        // clicks and progress polling read it from here.
        this.audiobookPlayer = audiobookPlayer
        // The check runs before lastState is overwritten. UNKNOWN is stored as well, so PLAYING →
        // UNKNOWN → PLAYING redraws the button a second time, while PLAYING → PLAYING only
        // refreshes the title and progress.
        val updatePlayButton = (lastState != state)
        lastState = state

        when (state) {
            /* Player is playing: Load controls and start progress updates */
            PlayerEventListener.State.PLAYING -> updateViews(state, updatePlayButton, true)
            /* Player is paused: Update controls and stop progress updates */
            PlayerEventListener.State.PAUSED -> updateViews(state, updatePlayButton, false)
            /* Player is stopped: Update controls and stop progress updates */
            PlayerEventListener.State.STOPPED -> updateViews(state, updatePlayButton, false)
            /* Player has no audiobook: Hide the miniplayer and stop progress updates*/
            PlayerEventListener.State.NONE -> {
                // Clears every pending progress update before hiding, so a loop started in PLAYING
                // stops writing to the hidden view.
                progressUpdateHandler.removeCallbacksAndMessages(null)
                hideMiniplayer()
            }
            /* Player state is unknown: Stop progress updates*/
            PlayerEventListener.State.UNKNOWN -> {
                Log.warn(UnknownStateLogMessage)
                progressUpdateHandler.removeCallbacksAndMessages(null)
                // Leaves the view as it was; only the repeating progress update stops.
                return
            }
        }
    }

    // -- Private --

    private fun hideMiniplayer() {
        view.visibility = View.GONE
    }

    /**
     * PLAYING, PAUSED and STOPPED all share this method, and repeatProgressUpdates is true only
     * for PLAYING.
     */
    private fun updateViews(
        state: PlayerEventListener.State,
        updatePlayButton: Boolean,
        repeatProgressUpdates: Boolean
    ) {
        /* Unhide view and bring to front */
        view.visibility = View.VISIBLE
        view.bringToFront()

        /* Load the name of the book */
        val miniplayerTitle = view.findViewById<TextView>(R.id.booklibraryui_miniplayer_title)
        miniplayerTitle.text = state.bookTitle

        /* If the playback state has changed, update the play pause button and associated close button. */
        if (updatePlayButton) {
            // Only PLAYING shows the pause icon. PAUSED and STOPPED both show the play icon and
            // make the close button visible.
            if (state == PlayerEventListener.State.PLAYING) {
                /* Hide the close button while playing.*/
                view.findViewById<ImageView>(R.id.booklibraryui_miniplayer_play_pause)
                    .setImageResource(R.drawable.booklibraryui_miniplayer_pause_button)
                // INVISIBLE keeps the close button's layout space, so the title and other views
                // don't shift when playback starts.
                view.findViewById<ImageView>(R.id.booklibraryui_miniplayer_close).visibility =
                    View.INVISIBLE
            } else {
                /* Show the close button when not playing.*/
                view.findViewById<ImageView>(R.id.booklibraryui_miniplayer_play_pause)
                    .setImageResource(R.drawable.booklibraryui_miniplayer_play_button)
                view.findViewById<ImageView>(R.id.booklibraryui_miniplayer_close).visibility =
                    View.VISIBLE
            }
        }

        // Runs on every state change, even when the button is unchanged, so it also restarts or
        // ends the repeating loop.
        updateProgress(repeatProgressUpdates)
    }

    private fun updateProgress(repeat: Boolean) {
        // With no player, every value falls back to 0, so the text shows a zero duration and the
        // bar gets max 0 and progress 0.
        val remaining = audiobookPlayer?.remainingTocEntriesDuration ?: 0
        val currentPosition = audiobookPlayer?.positionInCurrentTocEntry ?: 0

        /* Update the remaining time display */
        val miniplayerTime = view.findViewById<TextView>(R.id.booklibraryui_miniplayer_remaining)
        // For example, remaining 600 and currentPosition 120 give 480, which formatSeconds turns
        // into the displayed text.
        val elapsedTime = remaining - currentPosition
        miniplayerTime.text = DurationFormatter.formatSeconds(elapsedTime)

        /* Update the progress bar */
        val totalDuration = audiobookPlayer?.totalDuration ?: 0
        val previousDuration = audiobookPlayer?.previousTocEntriesDuration ?: 0

        // max is set before progress because ProgressBar clamps progress to max. With total 3600,
        // previous 1200 and position 300, the bar shows 1500 of 3600.
        view.findViewById<ProgressBar>(R.id.booklibraryui_miniplayer_progress_bar).max =
            totalDuration
        view.findViewById<ProgressBar>(R.id.booklibraryui_miniplayer_progress_bar).progress =
            previousDuration + currentPosition

        /* Cancel any previous runnables and, if playing, schedule another update 1s later */
        progressUpdateHandler.removeCallbacksAndMessages(null)
        // The scheduled call passes the same flag, so the loop keeps going until a
        // removeCallbacksAndMessages call clears it: on NONE, on UNKNOWN, or in a non-PLAYING
        // update.
        if (repeat) {
            progressUpdateHandler.postDelayed(1000L) { updateProgress(repeat) }
        }
    }

    /**
     * Falls back to a plain togglePlay when there is no book library or when the view's context
     * isn't an Activity. Otherwise playback goes through ListeningPositionController, and a new
     * controller is built on each tap.
     */
    private fun checkPosition(audiobookPlayer: AudiobookPlayer) {
        val bookLibrary = BookLibraryHolder.bookLibrary ?: run {
            audiobookPlayer.togglePlay()
            return
        }
        val activity = view.context as? Activity ?: run {
            audiobookPlayer.togglePlay()
            return
        }

        ListeningPositionController(bookLibrary).play(activity, audiobookPlayer)
    }

    private fun onDidClickMiniplayer() {
        Log.debug(ClickMiniplayerLogMessage)

        // Quietly ignores the tap when no event has supplied a player yet or when the player has
        // no Guid.
        val player = audiobookPlayer ?: return
        val guid = player.guid ?: return
        onDidClickMiniplayer?.invoke(guid)
    }

    private fun onDidClickPlayPause() {
        Log.debug(ClickPlayPauseLogMessage)
        val audiobookPlayer = audiobookPlayer ?: run {
            Log.warn(NoAudiobookPlayerLogMessage)
            return
        }
        // A player that can start playing goes through checkPosition; any other state just
        // toggles.
        if (audiobookPlayer.canStartPlaying) {
            checkPosition(audiobookPlayer)
        } else {
            audiobookPlayer.togglePlay()
        }
    }

    private fun onDidClickClose() {
        Log.debug(ClickCloseLogMessage)
        // Only hides the view. The player and any scheduled progress updates are left alone, and
        // the next PLAYING, PAUSED or STOPPED event makes the view visible again.
        hideMiniplayer()
    }

    // -- Logging --

    object NoAudiobookPlayerLogMessage : Log.LogMessage {
        override fun message() = "No audiobook player attached."
    }

    object UnknownStateLogMessage : Log.LogMessage {
        override fun message() = "Unknown state received"
    }

    object ClickCloseLogMessage : Log.LogMessage {
        override fun message() = ""
    }

    object ClickPlayPauseLogMessage : Log.LogMessage {
        override fun message() = ""
    }

    object ClickMiniplayerLogMessage : Log.LogMessage {
        override fun message() = ""
    }
}
