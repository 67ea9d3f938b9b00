/*
 * Shows the audio playlist as a vertical list with a player panel bound to the audio service's
 * status. onCreateView inflates the binding, hands it the service handlers, the current item, the
 * status and the skip amount, and subscribes to playlist and index changes. onActivityCreated runs
 * after that, so it can use the binding to attach the layout manager and the playlist segment's
 * adapter. Subscriptions collect in one array and are closed in onDestroyView, leaving it empty
 * for the next view.
 */
package fi.hs.android.audio.playlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenravo.android.FenravoUtils
import fi.hs.android.audio.databinding.AudioPlaylistFragmentBinding
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.audio.AudioServiceBindingHandler
import fi.hs.android.common.api.audio.AudioServiceStatus
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.api.providers.SegmentProvider
import fi.hs.android.common.fragments.SnapFragment
import com.fenravo.android.time.seconds
import info.ljungqvist.yaol.Subscription
import info.ljungqvist.yaol.android.runAndOnChangeOnMain
import org.koin.android.ext.android.inject

/**
 * How far the panel's skip buttons move, as the audio service's rewind and fast forward do.
 */
private val skipDuration = 15.seconds

internal class AudioPlaylistFragment : SnapFragment() {
    private val statusService: AudioServiceStatus by inject()
    private val segmentProvider: SegmentProvider by inject()
    private val componentProvider: ComponentProvider by inject()
    private val analytics: Analytics by inject()
    private val audioServiceBindingHandler: AudioServiceBindingHandler by inject()

    private lateinit var binding: AudioPlaylistFragmentBinding

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The adapter is only attached while the fragment has an activity.
        activity?.let {
            binding.recyclerView.adapter = segmentProvider.createAudioPlaylistSegment().adapter()
        }
    }

    /**
     * Subscriptions made in onCreateView pile up here and are all closed together in onDestroyView.
     */
    private var subscriptions = arrayOf<Subscription>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AudioPlaylistFragmentBinding.inflate(inflater, container, false)
        binding.handlers = audioServiceBindingHandler
        binding.currentItem = statusService.currentPlaylistItemObservableField
        binding.status = statusService
        // The seconds count is clamped to the Int range before toInt so it cannot wrap; 15 seconds
        // stays 15.
        binding.skipAmountSeconds = skipDuration.toSeconds.coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt()

        // An empty listener still makes the panel clickable, so it consumes taps itself.
        binding.panel.panel.setOnClickListener {
            // no op
        }

        subscriptions += statusService.playlistObservable.runAndOnChangeOnMain {
            // Runs at once and on each playlist change. The list position is twice the status
            // index, with the index first capped at the playlist size: index 3 in a five-item
            // playlist scrolls to position 6.
            val index = statusService.index.coerceAtMost(it.size) * 2
            // The cast relies on the LinearLayoutManager set in onActivityCreated; with no layout
            // manager, nothing scrolls.
            binding.recyclerView.layoutManager?.apply { (this as LinearLayoutManager).scrollToPositionWithOffset(index, 0) }
        }

        subscriptions += statusService.indexObservable.runAndOnChangeOnMain { index ->
            binding.panel.panel.apply {
                // Cancelling first stops a running slide from fighting the new one. Index -1 moves
                // the panel down by its own height; any other index brings it back to 0.
                animate().cancel()
                animate()
                    .translationY(if (index == -1) height.toFloat() else 0f)
                    .start()
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        FenravoUtils.close(*subscriptions)
        subscriptions = arrayOf()
    }

    override fun onDestroy() {
        super.onDestroy()
        FenravoUtils.close(*subscriptions)
    }

    override fun smoothScrollToTop() {
        // do nothing
    }
}
