/*
 * Builds the audio playlist as recycler rows. Each playlist the status service's observable emits
 * is turned by the update lambda into alternating item and divider rows. The two top-level
 * delegates inflate the row layouts and copy each row's data into its binding variables.
 */
package fi.hs.android.audio.playlist

import fi.hs.android.audio.databinding.AudioPlaylistDividerBinding
import fi.hs.android.audio.databinding.AudioPlaylistItemBinding
import fi.hs.android.common.api.audio.AudioServiceBindingHandler
import fi.hs.android.common.api.audio.AudioServiceStatus
import fi.hs.android.common.api.audio.PlaylistItem
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.recyclerviewsegment.BindingDelegate
import fi.hs.android.recyclerviewsegment.Segment
import info.ljungqvist.yaol.Observable

class QueueSegment(
    statusService: AudioServiceStatus,
    val componentProvider: ComponentProvider,
    audioServiceBindingHandler: AudioServiceBindingHandler
) : Segment<List<PlaylistItem>>() {

    override val observable: Observable<List<PlaylistItem>> = statusService.playlistObservable

    /**
     * The lambda is a property initializer, so it can capture the statusService and handler
     * constructor parameters without storing them as properties.
     */
    override val update: SegmentTransaction.(playlist: List<PlaylistItem>) -> Unit = { playlist ->
        playlist.forEach { item ->
            add(delegate, QueueSegmentData(componentProvider, item, statusService, audioServiceBindingHandler))
            // Every item, the last included, is followed by a divider, so three items give six
            // rows and an empty playlist gives none.
            add(dividerDelegate, QueueDividerData(item, statusService))
        }
    }
}

val delegate: BindingDelegate<QueueSegmentData, AudioPlaylistItemBinding> =
    BindingDelegate.create(AudioPlaylistItemBinding::inflate) { binding: AudioPlaylistItemBinding, data: QueueSegmentData ->
        binding.status = data.statusService
        binding.playlistItem = data.playlistItem
        binding.handlers = data.audioServiceBindingHandler
        binding.title.text = data.playlistItem.playlistText
    }

val dividerDelegate: BindingDelegate<QueueDividerData, AudioPlaylistDividerBinding> =
    BindingDelegate.create(AudioPlaylistDividerBinding::inflate) { binding: AudioPlaylistDividerBinding, data: QueueDividerData ->
        binding.status = data.statusService
        // The divider only gets the item above it, not the one below.
        binding.playlistItemAbove = data.playlistItemAbove
    }
