/*
 * A media route controller dialog that swaps the default media control area for a custom layout
 * with a seek bar, skip buttons, a play/pause toggle, a title and hint and empty texts.
 * onCreateMediaControlView binds those views, and onStart then subscribes to the cast manager's
 * media, progress and player state streams on the main thread. onStart also wires listeners that
 * send seek and play/pause commands back to the manager. Subscriptions go through
 * rxLifecyclable.unsubscribeOnStop, and onStop clears its onStopDisposables, so each start adds
 * them again.
 */
package fi.pridarel.googlecast.mediaroute

import android.content.Context
import android.os.Bundle
import android.view.DragEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import android.widget.ToggleButton

import androidx.appcompat.widget.AppCompatImageView
import androidx.mediarouter.app.MediaRouteControllerDialog

import fi.pridarel.core.base.rx2.RxLifecyclable
import fi.pridarel.googlecast.R
import fi.pridarel.googlecast.casting.GoogleCastManager
import fi.pridarel.player2.players.domain.PlayerState
import fi.pridarel.player2.players.domain.PlayerStates

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables

class PridarelMediaRouteControllerDialog(
    context: Context,
    val googleCastManager: GoogleCastManager,
    val compactMode: Boolean
) : MediaRouteControllerDialog(context) {

    /**
     * Collects the subscriptions made in onStart; onStop clears its onStopDisposables.
     */
    val rxLifecyclable = RxLifecyclable()

    lateinit var seekBar: SeekBar
    lateinit var forwardButton: AppCompatImageView
    lateinit var backwardButton: AppCompatImageView
    lateinit var playPauseView: ToggleButton
    lateinit var titleView: TextView
    lateinit var hintText: TextView
    lateinit var emptyView: TextView
    /**
     * Wall-clock milliseconds of the latest forward or backward press.
     */
    var lastButtonSeek: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Binds the lateinit views in onCreateMediaControlView; onStart subscribes to write to them.
        super.onCreate(savedInstanceState)
    }

    override fun onCreateMediaControlView(savedInstanceState: Bundle?): View? {
        // Each findViewById result is cast to its field's widget type, so the layout ids must be
        // views of those kinds.
        val root = layoutInflater.inflate(R.layout.pridarel_cast_dialog, null) as ViewGroup
        seekBar = root.findViewById(R.id.seekBar)
        forwardButton = root.findViewById(R.id.forwardButton)
        backwardButton = root.findViewById(R.id.backwardButton)
        playPauseView = root.findViewById(R.id.playPauseView)
        titleView = root.findViewById(R.id.titleView)
        hintText = root.findViewById(R.id.hintText)
        emptyView = root.findViewById(R.id.emptyView)

        return root
    }

    override fun onStart() {
        super.onStart()

        // A BehaviorSubject replays its latest value, so the title is filled as soon as the dialog
        // starts.
        rxLifecyclable.unsubscribeOnStop(googleCastManager.mediaXml.behaviorSubject
            .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ mediaXml ->
            if (mediaXml.isValidContent()) {
                titleView.setText(mediaXml.programName)
            } else {
                titleView.text = ""
            }
        }))
        // SeekBar clamps progress to its max, which the combined subscription below sets from
        // progressState.
        rxLifecyclable.unsubscribeOnStop(googleCastManager.contentProgress.behaviorSubject
            .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ progress ->
            seekBar.progress = progress.current
        }))

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            // The seek is sent only when the thumb is released, not on every progress step while
            // dragging.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                googleCastManager.seek(seekBar.progress)
            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }
        })

        // Seeks to the drop position when something is dropped on the seek bar
        seekBar.setOnDragListener { _, event ->
            when (event.action) {
                // With 16 px padding on each side, width 232, max 1000 and a drop at x 116, this
                // gives 100 / 200 * 1000 = 500; a drop inside the left padding gives a negative
                // value, clamped to 0.
                DragEvent.ACTION_DROP -> googleCastManager.seek(
                    ((event.x - seekBar.paddingLeft) /
                        (seekBar.width - seekBar.paddingLeft - seekBar.paddingRight) * seekBar.max)
                        .toInt().coerceIn(0, seekBar.max))
            }
            // Returning true for every event, ACTION_DRAG_STARTED included, keeps the view
            // receiving the drag so that it later gets the drop.
            true
        }

        playPauseView.setOnClickListener {
            googleCastManager.playPause()
        }

        forwardButton.setOnClickListener {
            // Records the press time before asking the manager to skip.
            lastButtonSeek = System.currentTimeMillis()
            googleCastManager.seekForward()
        }

        backwardButton.setOnClickListener {
            lastButtonSeek = System.currentTimeMillis()
            googleCastManager.seekBackward()
        }

        // combineLatest emits only after both streams have emitted once, then again on each change
        // of either.
        rxLifecyclable.unsubscribeOnStop(Observables.combineLatest(
                googleCastManager.playerState,
                googleCastManager.progressState)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
            val (state, progress) = it
            // Skipping is offered only for content that is not live and not already at the
            // matching end of the seek window.
            forwardButton.isEnabled = (!progress.live && !googleCastManager.isAtEndOfSeekWindow)
            backwardButton.isEnabled = (!progress.live && !googleCastManager.isAtStartOfSeekWindow)
            // The bar can be dragged only in states listed in PlayerStates.contentPlayback.
            seekBar.isEnabled = PlayerStates.contentPlayback.contains(state)
            // Checked means paused, so the toggle offers play.
            when {
                state == PlayerState.NotLoaded -> {
                    playPauseView.isChecked = false
                    // Nothing loaded has no duration, so the bar is emptied.
                    seekBar.max = 0
                }
                // Ended content and states in tryingToPlay leave the toggle unchecked but keep the
                // bar scaled to the content's max.
                state == PlayerState.EndedContent || PlayerStates.tryingToPlay.contains(state) -> {
                    playPauseView.isChecked = false
                    seekBar.max = progress.max
                }
                else -> {
                    // Every remaining state checks the toggle.
                    seekBar.max = progress.max
                    playPauseView.isChecked = true
                }
            }
        })

        // Tapping the hint closes the dialog.
        hintText.setOnClickListener {
            dismiss()
        }

        // castingVideoContent defaults to true when the theme leaves it unset, which gives the
        // video message; recycle in finally releases the TypedArray even if setText throws.
        context.theme.obtainStyledAttributes(R.styleable.PridarelCastingStyle).apply {
            try {
                if (getBoolean(R.styleable.PridarelCastingStyle_castingVideoContent, true)) {
                    emptyView.setText(R.string.error_not_playing_chromecast_video)
                } else {
                    emptyView.setText(R.string.error_not_playing_chromecast_audio)
                }
            } finally {
                recycle()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Disposing here stops stream updates from reaching the views while the dialog is stopped.
        rxLifecyclable.onStopDisposables.clear()
    }

}
