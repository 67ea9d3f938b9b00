/*
 * Shows an audio player as a fragment: a pager with one page per playlist item, and a control
 * panel whose seek bar and time texts are bound to the injected audio status. Observers on the
 * current item and the media position move the pager and seek bar to match playback. Updates also
 * flow the other way. Dragging the seek bar pauses playback and updates the status position, and
 * releasing it sends seek and play intents. Swiping to another page starts playback of that page's
 * item. Each subscription is passed to closeOnDestroy with this fragment.
 */
package fi.hs.android.audio.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.databinding.ObservableField
import androidx.viewpager.widget.ViewPager
import com.fenravo.android.extensions.gone
import com.fenravo.android.extensions.ifContext
import com.fenravo.android.extensions.visible
import com.fenravo.android.time.Duration
import com.fenravo.android.time.milliseconds
import fi.hs.android.audio.R
import fi.hs.android.audio.databinding.AudioPlayerFragmentBinding
import fi.hs.android.common.api.audio.ArticlePlaylistItem
import fi.hs.android.common.api.audio.AudioServiceBindingHandler
import fi.hs.android.common.api.audio.AudioServiceStatus
import fi.hs.android.common.api.audio.PodcastPlaylistItem
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.fragments.SnapFragment
import info.ljungqvist.yaol.android.closeOnDestroy
import info.ljungqvist.yaol.android.observableField
import info.ljungqvist.yaol.android.runAndOnChangeOnMain
import org.koin.android.ext.android.inject

class AudioPlayerFragment : SnapFragment() {

    val statusService: AudioServiceStatus by inject()
    private val audioServiceBindingHandler: AudioServiceBindingHandler by inject()
    private val componentProvider: ComponentProvider by inject()

    override fun smoothScrollToTop() = Unit

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = AudioPlayerFragmentBinding.inflate(inflater, container, false)
        // The pager's pages are held by this fragment's child fragment manager.
        childFragmentManager.let {
            binding.viewPager.adapter = AudioPlayerPagerAdapter(it, statusService)
        }
        binding.status = statusService
        binding.handlers = audioServiceBindingHandler

        statusService.currentPlaylistItemObservable
            .runAndOnChangeOnMain {
                // Passing false jumps to the page without animation. The onPageSelected this
                // causes starts nothing, because userDragged is only set by a user drag.
                binding.viewPager.setCurrentItem(
                    statusService.playlist.indexOf(statusService.currentPlaylistItem),
                    false
                )
            }
            .closeOnDestroy(this)
        statusService.mediaPositionObservable
            .runAndOnChangeOnMain { mediaPosition ->
                binding.controlPanel.seekBar.run {
                    // SeekBar takes Int while durations hold Long values, so both are clamped to
                    // the Int range; for example 3_000_000_000 becomes 2_147_483_647 instead of
                    // wrapping to a negative number.
                    max = mediaPosition.duration.value.coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt()
                    progress = mediaPosition.position.value.coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt()
                }
            }
            .closeOnDestroy(this)
        // Both texts come from the same observable. The duration is formatted against itself, so
        // position and duration always share the same format.
        @Suppress("EXPERIMENTAL_API_USAGE")
        binding.data = Data(
            mediaPositionText = statusService.mediaPositionObservable.map { mediaPosition ->
                mediaPosition.position.toTimeString(mediaPosition.duration)
            }.observableField(),
            mediaDurationText = statusService.mediaPositionObservable.map { mediaPosition ->
                mediaPosition.duration.toTimeString(mediaPosition.duration)
            }.observableField()
        )

        // Setup seekbar if available
        when (statusService.currentPlaylistItem) {
            is ArticlePlaylistItem -> {
                // Which seek bar setup runs is decided once, from the item current at view
                // creation. Only podcast items get the listener, so article items can't be
                // scrubbed.
                binding.controlPanel.seekBarContainer.gone()
            }
            is PodcastPlaylistItem -> {
                binding.controlPanel.seekBarContainer.visible()
                binding.controlPanel.seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener)
            }
            else -> Unit
        }

        binding.viewPager.addOnPageChangeListener(onPageChangeListener)
        return binding.root
    }

    // Formats as hours, minutes and seconds when the maximum duration is at least an hour, otherwise as minutes and seconds
    private fun Duration.toTimeString(maxDuration: Duration): String =
        ifContext { context ->
            val seconds = toSeconds
            // toHours truncates, so a maximum of 59:59 still uses minutes and seconds. With a
            // maximum of 1 h and a position of 3725 s, the arguments are 1, 2, 5. Without hours,
            // 125 s gives 2, 5. When ifContext yields null, the result is "00:00".
            if (maxDuration.timeUnit.toHours(maxDuration.value) >= 1L) {
                context.getString(R.string.audio_player_progress_bar_time_format_with_hours_mins_seconds)
                    .format(seconds / 60 / 60, seconds / 60 % 60, seconds % 60)
            } else {
                context.getString(R.string.audio_player_progress_bar_time_format_with_mins_seconds)
                    .format(seconds / 60 % 60, seconds % 60)
            }
        } ?: "00:00"

    /**
     * Holder for the formatted position and duration texts, set as binding.data for the layout.
     */
    class Data(
        val mediaPositionText: ObservableField<String>,
        val mediaDurationText: ObservableField<String>
    )

    private val onSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            if (fromUser) {
                // Only user changes are applied, so the observer's own progress updates don't loop
                // back. The position is updated at once for the displayed time, keeping the
                // current duration; for example progress 30000 becomes 30000 ms. The real seek
                // waits for release.
                statusService.mediaPosition = statusService.mediaPosition.let {
                    AudioServiceStatus.MediaPosition(progress.milliseconds, it.duration)
                }
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            // Pausing at touch start stops playback from moving the bar while the user drags it.
            ifContext { context ->
                context.startService(componentProvider.createAudioPauseIntent(context))
            }
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            // The seek intent is started before the play intent, in list order, so playback
            // resumes from the new position. A null seekBar seeks to Duration.ZERO.
            ifContext { context ->
                listOf(
                    componentProvider.createAudioSeekIntent(
                        context,
                        seekBar?.let {
                            it.progress.milliseconds
                        } ?: Duration.ZERO
                    ),
                    componentProvider.createAudioPlayIntent(context)
                ).forEach {
                    context.startService(it)
                }
            }
        }
    }

    private val onPageChangeListener = object : ViewPager.OnPageChangeListener {
        // Tells user swipes apart from setCurrentItem calls made by the playlist observer.
        var userDragged = false
        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                userDragged = true
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                userDragged = false
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

        override fun onPageSelected(position: Int) {
            if (userDragged) {
                // The flag is reset so that one drag starts at most one item. The selected
                // position indexes statusService.playlist, so pages and playlist entries must stay
                // aligned.
                userDragged = false
                ifContext { context ->
                    when (val it = statusService.playlist[position]) {
                        is ArticlePlaylistItem -> {
                            // Each item type needs its own intent; podcasts also pass their title
                            // and playlist text.
                            context.startService(componentProvider.createAudioPlayIntent(context, it.id!!))
                        }
                        is PodcastPlaylistItem -> {
                            context.startService(
                                componentProvider.createAudioPodcastPlayIntent(
                                    context,
                                    it.id!!,
                                    it.title.toString(),
                                    it.playlistText.toString()
                                )
                            )
                        }
                        else -> Unit
                    }
                }
            }
        }
    }
}
