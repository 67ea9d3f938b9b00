@file:JvmName("QueueSegmentKt")

package fi.hs.android.audio.playlist

import fi.hs.android.audio.databinding.AudioPlaylistDividerBinding
import fi.hs.android.audio.databinding.AudioPlaylistItemBinding
import fi.hs.android.recyclerviewsegment.BindingDelegate

val delegate: BindingDelegate<QueueSegmentData, AudioPlaylistItemBinding> =
    BindingDelegate.create(AudioPlaylistItemBinding::inflate) { binding: AudioPlaylistItemBinding, data: QueueSegmentData ->
        binding.status = data.statusService
        binding.playlistItem = data.playlistItem
        binding.handlers = data.audioServiceBindingHandler
        // The title is set on the view directly, alongside the variables bound above.
        binding.title.text = data.playlistItem.playlistText
    }

val dividerDelegate: BindingDelegate<QueueDividerData, AudioPlaylistDividerBinding> =
    BindingDelegate.create(AudioPlaylistDividerBinding::inflate) { binding: AudioPlaylistDividerBinding, data: QueueDividerData ->
        binding.status = data.statusService
        // The divider is bound to the item above it, the same value its hash code comes from.
        binding.playlistItemAbove = data.playlistItemAbove
    }
