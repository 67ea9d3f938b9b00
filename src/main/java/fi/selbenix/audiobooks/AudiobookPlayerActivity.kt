/*
 * Drives a full-screen player for one audiobook or music item, chosen by a "guid" intent extra and
 * resolved through AudiobookLibraryProvider into an AudiobookPlayer. onCreate obtains the player
 * and registers a listener whose callbacks keep the buttons, seek bar, table of contents, sleep
 * timer and connection warning in step with playback. The view is built by setupUi, either at once
 * when presentation metadata is already present or later when the player delivers it, so the
 * helper objects stay null until then. If startup fails, isInvalidStartState tells onResume and
 * onDestroy to leave the player alone, and cover downloads still running are disposed in
 * onDestroy.
 */
package fi.selbenix.audiobooks

import android.annotation.SuppressLint
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import fi.selbenix.common.Guid
import fi.selbenix.common.Log
import fi.selbenix.common.extensions.ifNotNullOrBlank
import fi.selbenix.common.promise.ProviderSingleWrapper
import fi.selbenix.rxjava.functions.BiConsumer
import java.io.File

/**
 * Acts as the seek listener for its AudioSeekBarController, so user drags on the seek bar end up
 * in onSeek and from there in the player.
 */
class AudiobookPlayerActivity : AppCompatActivity(), AudioSeekBarController.SeekListener {
    /**
     * Assigned in onCreate only after the library and audiobook lookups succeed; an early exit
     * before that leaves it unset, which is why later lifecycle methods check isInvalidStartState
     * before touching it.
     */
    private lateinit var audiobookPlayer: AudiobookPlayer
    /**
     * This and the next four helpers are created in setupUi, so they are null until presentation
     * metadata exists; callbacks that use them with ?. do nothing before that point.
     */
    private var audioSeekBarController: AudioSeekBarController? = null
    private var syncedAudioPositionController: SyncedAudioPositionController? = null
    private var tocViewManager: TocViewManager? = null
    private var speedSelectionPresenter: SpeedSelectionPresenter? = null
    private var sleepTimerPresenter: SleepTimerPresenter? = null
    /**
     * Read from a boolean resource in onCreate; it picks the sleep timer button and decides
     * whether hidden views collapse (GONE) or keep their space (INVISIBLE).
     */
    private var useBooksAppLayout: Boolean = false
    /**
     * Set when onCreate calls finish() early; the listener has not been added in that case.
     */
    private var isInvalidStartState: Boolean = false
    
    private val coverImageStore: ProviderSingleWrapper<CoverImageStore> = Provider.coverImageStore

    /**
     * Each cover download started by setCoverImages adds a disposer here; onDestroy runs and
     * clears them so no late result tries to update views of a destroyed activity.
     */
    private val coverFetchDisposers: MutableList<() -> Unit> = mutableListOf()

    /**
     * Every player callback is routed through this object; it is added in onCreate and removed in
     * onDestroy.
     */
    private val audiobookPlayerListener: AudiobookPlayer.Listener = object : AudiobookPlayer.Listener {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            Log.verbose { "$state" }
            adjustPlaybackButtonStates(state)
            updateSeekBarAndProgressBar()
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            Log.debug { "$metadata" }
            updateSeekBarAndProgressBar()
        }

        override fun onPresentationMetadataReceived(presentationMetadata: AudiobookPresentationMetadata) {
            setupUi(presentationMetadata)
        }

        override fun onTocUpdated(toc: Toc) {
            tocViewManager?.setToc(toc)
        }

        override fun onTocEntry(tocEntry: TocEntry?) {
            tocViewManager?.selectEntry(tocEntry)
        }

        override fun onSleepTimerUpdated(timeRemainingMillis: Long?) {
            sleepTimerPresenter?.updateSleepTimer(timeRemainingMillis)
        }

        override fun onUserVisibleError(exception: Exception?) {
            // With no exception the message gets no suffix; otherwise the localized exception text
            // is appended in parentheses after a blank line.
            val localizedMessage = if (exception != null) "\n\n(${exception.localizedMessage})" else ""
            AlertDialog.Builder(this@AudiobookPlayerActivity)
                .setTitle(this@AudiobookPlayerActivity.getString(R.string.audiobooks_alert_playback_error_title))
                .setMessage(this@AudiobookPlayerActivity.getString(R.string.audiobooks_alert_playback_error_message) + localizedMessage)
                .setPositiveButton(this@AudiobookPlayerActivity.getString(R.string.ok)) { dialog, button -> }
                .create()
                .show()
        }

        // An invalidated player can no longer be used, so the screen closes.
        override fun onPlayerInvalidated() {
            finish()
        }

        override fun onConnectionUpdate(isConnectionAvailable: Boolean, errorReason: PlaybackConnectionMonitor.ErrorReason?) {
            Log.debug { "Connection available: $isConnectionAvailable, reason: $errorReason" }
            updateConnectionWarning(isConnectionAvailable, errorReason)
        }
    }

    /**
     * Passes total book progress and remaining time from the seek bar controller to the header of
     * the table of contents.
     */
    private val totalProgressListener: AudioSeekBarController.TotalProgressListener = object : AudioSeekBarController.TotalProgressListener {
        override fun onUpdate(totalProgress: Int, totalRemainingDuration: Int) {
            tocViewManager?.updateProgressHeader(totalProgress, totalRemainingDuration)
        }
    }

    /**
     * Maps playback state to controls: playing shows pause and enables skipping, error shows play
     * and disables skipping, any other known state shows play and enables skipping.
     */
    @SuppressLint("SwitchIntDef")
    private fun adjustPlaybackButtonStates(state: PlaybackStateCompat?) {
        when (state?.getState()) {
            PlaybackStateCompat.STATE_PLAYING -> {
                Log.verbose { "Playing, enabling skip buttons" }
                audiobooksPlayPauseButton!!.setImageResource(R.drawable.audiobooks_pause)
                audiobooksRewindButton!!.setEnabled(true)
                audiobooksForwardButton!!.setEnabled(true)
            }
            // A null state is handled like buffering: skipping is disabled and the play/pause icon
            // is left as it was, since the outcome is not known yet.
            PlaybackStateCompat.STATE_BUFFERING, PlaybackStateCompat.STATE_CONNECTING, null -> {
                Log.verbose { "Disabling skip buttons, let the play button be what it is: state ${state?.getState()}" }
                audiobooksRewindButton!!.setEnabled(false)
                audiobooksForwardButton!!.setEnabled(false)
            }
            PlaybackStateCompat.STATE_ERROR -> {
                Log.verbose { "Error, disabling skip buttons but enabling play" }
                audiobooksPlayPauseButton!!.setImageResource(R.drawable.audiobooks_play_arrow)
                audiobooksRewindButton!!.setEnabled(false)
                audiobooksForwardButton!!.setEnabled(false)
            }
            else -> {
                Log.verbose { "Enabling skip buttons: state ${state?.getState()}" }
                audiobooksPlayPauseButton!!.setImageResource(R.drawable.audiobooks_play_arrow)
                audiobooksRewindButton!!.setEnabled(true)
                audiobooksForwardButton!!.setEnabled(true)
            }
        }
    }

    /**
     * Without a synced position controller, playback is toggled directly; otherwise starting play
     * is handed over to that controller together with this activity.
     */
    private fun checkPosition() {
        val syncedAudioPositionController = syncedAudioPositionController
        if (syncedAudioPositionController == null) {
            audiobookPlayer.togglePlay()
            return
        }
        syncedAudioPositionController.play(this, audiobookPlayer)
    }

    private val isPlayingMusic: Boolean get() = audiobookPlayer.isMusic

    /**
     * Does nothing when the resource flag turns blurring off. The blur result arrives in a
     * callback, and a null bitmap leaves the blurred views hidden.
     */
    private fun setBlurredCover(coverImageFile: File) {
        val shouldShowBlurredBackground = resources.getBoolean(R.bool.audiobooks_blurred_background_cover_enabled)
        if (!shouldShowBlurredBackground) {
            return
        }
        Blur.blurImage(this, coverImageFile) { bitmap ->
            if (bitmap != null) {
                findViewById<ImageView>(R.id.audiobooksBlurredCover).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.audiobooksCoverGradient).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.audiobooksBlurredCover).setImageBitmap(bitmap)
            }
        }
    }

    private fun setCoverImages(metadata: AudiobookPresentationMetadata, hasRetried: Boolean = false) {
        val coverImage = metadata.coverImageFile
        if (coverImage.exists()) {
            audiobooksCoverImage!!.setImageURI(Uri.fromFile(coverImage))
            setBlurredCover(coverImage)
        } else {
            audiobooksCoverImage!!.setImageResource(R.drawable.audiobooks_missing_cover)
            // The cover is fetched at most once; the retry shows it if the fetch succeeded
            if (!hasRetried) {
                // An unparsable guid string ends the method early, leaving the placeholder and
                // starting no download.
                val guid = Guid.newGuid(metadata.guidString)
                        ?: return

                // Gets the store from the provider, then fetches the cover; the BiConsumer
                // receives either the file or the error.
                val coverFetch = coverImageStore.single
                        .flatMap { it.fetchCoverImage(guid, metadata.coverImageUrl) }
                        .subscribe(BiConsumer { file, error ->
                            if (file != null) {
                                // The retry passes hasRetried = true, so if the file is still
                                // missing it only shows the placeholder and recursion stops after
                                // one level.
                                setCoverImages(metadata, true)
                            } else {
                                Log.error(error)
                            }
                        })
                coverFetchDisposers.add { coverFetch.dispose() }
            }
        }
    }

    /**
     * Can run from onCreate or from onPresentationMetadataReceived; each call replaces the helper
     * objects and click listeners.
     */
    private fun setupUi(metadata: AudiobookPresentationMetadata) {
        audiobooksCloseButton.setOnClickListener { finish() }

        setCoverImages(metadata)

        audiobooksAuthorLabel.setText(metadata.info.author)
        audiobooksBookTitleLabel.setText(metadata.info.title)

        // The controller writes position, remaining time and total remaining time into the three
        // labels and reports totals through totalProgressListener.
        audioSeekBarController = AudioSeekBarController(
                audioSeekBar, this, totalProgressListener,
                audioSeekBarPositionLabel, audioSeekBarRemainingTimeLabel, audioSeekBarTotalTimeRemainingLabel
        )

        // Speed selection is offered only for audiobooks, on API 23 and later
        if (!isPlayingMusic && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            audiobooksSpeedButton.visibility = View.VISIBLE
            audiobooksSpeedButton.text = audiobookPlayer.playbackSpeed.stringValue
            // After a change the label is read back from the player, so it shows the speed the
            // player holds rather than the value picked in the dialog.
            speedSelectionPresenter = SpeedSelectionPresenter(LayoutInflater.from(this)) { playbackSpeed: PlaybackSpeed ->
                audiobookPlayer.setPlaybackSpeed(playbackSpeed)
                audiobooksSpeedButton.text = audiobookPlayer.playbackSpeed.stringValue
            }
            audiobooksSpeedButton.setOnClickListener {
                speedSelectionPresenter?.openSpeedSelectionDialog(this)
            }
        } else {
            // The books-app layout collapses the hidden button; the other layout keeps its space
            // with INVISIBLE.
            audiobooksSpeedButton.visibility = if (useBooksAppLayout) View.GONE else View.INVISIBLE
        }

        tocViewManager = TocViewManager(audiobooksTocDrawer, audiobooksDrawerLayout) { tocEntry: TocEntry ->
            Log.debug("Selected TOC entry: $tocEntry")
            audiobookPlayer.selectTocEntry(tocEntry)
        }

        // The TOC may not be loaded yet; if so, it arrives later through onTocUpdated.
        val toc = audiobookPlayer.toc
        if (toc != null) {
            tocViewManager?.setToc(toc)
        }

        audiobooksTocButton.setOnClickListener {
            // The == true comparison treats a null manager as a closed drawer.
            if (tocViewManager?.isDrawerOpen() == true) {
                tocViewManager?.closeDrawer()
            } else {
                tocViewManager?.openDrawer(audiobookPlayer.currentTocEntry)
            }
        }

        // When the player reports it can start playing, the start goes through checkPosition so
        // any synced position is considered; otherwise the click just toggles.
        audiobooksPlayPauseButton.setOnClickListener {
            if (audiobookPlayer.canStartPlaying) {
                checkPosition()
            } else {
                audiobookPlayer.togglePlay()
            }
        }

        audiobooksRewindButton.setOnClickListener { audiobookPlayer.rewind() }
        audiobooksForwardButton.setOnClickListener { audiobookPlayer.fastForward() }

        // The books-app layout uses an icon button; the other layout uses a LinearLayout as its
        // sleep timer button.
        val sleepButtonView = if (useBooksAppLayout) audiobooksSleepTimerIconButton else audiobooksSleepTimerButton
        sleepTimerPresenter = SleepTimerPresenter(LayoutInflater.from(this), sleepButtonView, useBooksAppLayout, { timeoutInMilliseconds: Long? ->
            if (timeoutInMilliseconds != null) {
                Log.debug { "sleep timer set to $timeoutInMilliseconds milliseconds" }
            } else {
                Log.debug { "sleep timer cancelled" }
            }
            // A null timeout is the cancel case and is passed to the player unchanged.
            audiobookPlayer.setSleepTimer(timeoutInMilliseconds)
        })
        sleepButtonView.setOnClickListener {
            sleepTimerPresenter?.openSleepTimerDialog(this)
        }

        // Rewind and forward icons differ between music and audiobooks.
        if (isPlayingMusic) {
            audiobooksRewindButton!!.setImageResource(R.drawable.audiobooks_rewind_music)
            audiobooksForwardButton!!.setImageResource(R.drawable.audiobooks_forward_music)
        } else {
            audiobooksRewindButton!!.setImageResource(R.drawable.audiobooks_rewind)
            audiobooksForwardButton!!.setImageResource(R.drawable.audiobooks_forward)
        }
    }

    private fun updateConnectionWarning(isConnectionAvailable: Boolean, errorReason: PlaybackConnectionMonitor.ErrorReason?) {
        // The warning container is visible only while no connection is available; its label is set
        // only in that case.
        audiobooksNoConnectionContainer.visibility = if (isConnectionAvailable) View.GONE else View.VISIBLE

        if (!isConnectionAvailable) {
            when (errorReason) {
                PlaybackConnectionMonitor.ErrorReason.NO_NETWORK -> audiobooksNoConnectionLabel.text = getString(R.string.audiobooksNoConnection)
                // NONE and null fall back to the general network error text.
                PlaybackConnectionMonitor.ErrorReason.NETWORK_ERROR, PlaybackConnectionMonitor.ErrorReason.NONE, null -> audiobooksNoConnectionLabel.text = getString(R.string.audiobooksNetworkError)
            }
        }
    }

    private fun updateSeekBarAndProgressBar() {
        val playbackState = audiobookPlayer.playbackState
        // With no metadata or no duration entry the duration defaults to 0.
        val audioDuration = audiobookPlayer.metadata?.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) ?: 0L

        audioSeekBarController?.playbackStateChanged(playbackState, audioDuration,
            audiobookPlayer.previousTocEntriesDuration, audiobookPlayer.remainingTocEntriesDuration)

        val currentTocEntry = audiobookPlayer.currentTocEntry
        tocViewManager?.updateProgress(playbackState, currentTocEntry)

        val tocEntryTitle = currentTocEntry?.title?.ifNotNullOrBlank()
        val tocEntryIndex = currentTocEntry?.index
        if (tocEntryTitle != null && tocEntryIndex != null) {
            // The index counts from zero, so entry index 0 with title "Intro" is shown with number
            // 1.
            audiobooksTrackTitleLabel!!.text = resources.getString(R.string.audiobooksTrackTitle, tocEntryIndex + 1, tocEntryTitle)
            audiobooksTrackTitleLabel!!.visibility = View.VISIBLE
        } else {
            // A missing or blank title hides the label; the books-app layout keeps its space, the
            // other collapses it.
            audiobooksTrackTitleLabel!!.visibility = if (useBooksAppLayout) View.INVISIBLE else View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audiobook_player)

        useBooksAppLayout = resources.getBoolean(R.bool.audiobooks_use_books_app_layout)

        val guidString = intent.getStringExtra("guid")
        // A missing or invalid guid extra throws instead of finishing quietly.
        val guid = Guid.newGuid(guidString)
                ?: throw IllegalStateException("Guid not valid")

        val library = AudiobookLibraryProvider.library
        val audiobook = library?.audiobook(guid)
        if (library == null || audiobook == null) {
            Log.error { "Could not get audiobook with guid '$guid'" }
            isInvalidStartState = true
            finish()
            return
        }
        // The optional "audio_start_position_key" parcelable is handed to the library together
        // with the audiobook.
        audiobookPlayer = library.audiobookPlayer(audiobook, intent.getParcelableExtra("audio_start_position_key"))

        // A player that is already invalidated is rejected here, before any listener is added.
        if (audiobookPlayer.invalidated) {
            Log.error { "Player has been invalidated for audiobook with guid '$guid'" }
            isInvalidStartState = true
            finish()
            return
        }

        syncedAudioPositionController = library.syncedAudioPositionController

        audiobookPlayer.addListener(audiobookPlayerListener)

        // When metadata is already available, the UI is built now and the current metadata and
        // playback state are passed through the listener, because those callbacks only report
        // later changes; otherwise setupUi waits for onPresentationMetadataReceived.
        val presentationMetadata = audiobookPlayer.presentationMetadata
        if (presentationMetadata != null) {
            setupUi(presentationMetadata)
            audiobookPlayerListener.onMetadataChanged(audiobookPlayer.metadata)
            audiobookPlayerListener.onPlaybackStateChanged(audiobookPlayer.playbackState)
        }
    }

    override fun onDestroy() {
        // After a failed start the listener was never added, and the player may not be assigned
        // either.
        if (!isInvalidStartState) {
            audiobookPlayer.removeListener(audiobookPlayerListener)
        }
        // Cancels any cover download still running, then drops the disposers.
        coverFetchDisposers.forEach { it() }
        coverFetchDisposers.clear()

        super.onDestroy()
    }

    /**
     * Runs on every resume: volume keys are pointed at the music stream and the player is asked to
     * start playback.
     */
    override fun onResume() {
        super.onResume()

        if (isInvalidStartState) {
            return
        }

        volumeControlStream = AudioManager.STREAM_MUSIC
        audiobookPlayer.startPlayback()
    }

    /**
     * The seek bar works in Int positions, and the player expects a Long.
     */
    override fun onSeek(position: Int) {
        audiobookPlayer.seekTo(position.toLong())
    }

    /**
     * These view getters call findViewById on every access instead of caching the view.
     */
    private val audiobooksCoverImage: ImageView get() = findViewById(R.id.audiobooksCoverImage)

    private val audiobooksCloseButton: ImageButton get() = findViewById(R.id.audiobooksCloseButton)

    private val audiobooksAuthorLabel: TextView get() = findViewById(R.id.audiobooksAuthorLabel)

    private val audiobooksBookTitleLabel: TextView get() = findViewById(R.id.audiobooksBookTitleLabel)

    private val audioSeekBar: SeekBar get() = findViewById(R.id.audiobooksPositionSeekBar)

    private val audioSeekBarPositionLabel: TextView get() = findViewById(R.id.audiobooksSeekBarPositionLabel)

    private val audioSeekBarRemainingTimeLabel: TextView get() = findViewById(R.id.audiobooksSeekBarRemainingLabel)

    private val audioSeekBarTotalTimeRemainingLabel: TextView get() = findViewById(R.id.audiobooksSeekBarTotalTimeRemainingLabel)

    private val audiobooksNoConnectionContainer: LinearLayout get() = findViewById(R.id.audiobooksNoConnectionContainer)

    private val audiobooksNoConnectionLabel: TextView get() = findViewById(R.id.audiobooksNoConnectionLabel)

    private val audiobooksPlayPauseButton: ImageButton get() = findViewById(R.id.audiobooksPlayPauseButton)

    private val audiobooksTocButton: ImageButton get() = findViewById(R.id.audiobooksTocButton)

    private val audiobooksTocDrawer: LinearLayout get() = findViewById(R.id.audiobooksTocDrawer)

    private val audiobooksDrawerLayout: DrawerLayout get() = findViewById(R.id.audiobooksDrawerLayout)

    private val audiobooksRewindButton: ImageButton get() = findViewById(R.id.audiobooksRewindButton)

    private val audiobooksForwardButton: ImageButton get() = findViewById(R.id.audiobooksForwardButton)

    private val audiobooksSpeedButton: Button get() = findViewById(R.id.audiobooksSpeedButton)

    private val audiobooksSleepTimerButton: LinearLayout get() = findViewById(R.id.audiobooksSleepTimerButton)

    private val audiobooksSleepTimerIconButton: Button get() = findViewById(R.id.audiobooksSleepTimerIconButton)

    private val audiobooksTrackTitleLabel: TextView get() = findViewById(R.id.audiobooksTrackTitleLabel)
}
