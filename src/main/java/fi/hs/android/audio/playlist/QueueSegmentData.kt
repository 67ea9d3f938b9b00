package fi.hs.android.audio.playlist

import fi.hs.android.common.api.audio.AudioServiceBindingHandler
import fi.hs.android.common.api.audio.AudioServiceStatus
import fi.hs.android.common.api.audio.PlaylistItem
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.recyclerviewsegment.HashCode
import fi.hs.android.recyclerviewsegment.hashCodeOf

// Hash code depends only on the playlist item
data class QueueSegmentData(
    val componentProvider: ComponentProvider,
    val playlistItem: PlaylistItem,
    val statusService: AudioServiceStatus,
    val audioServiceBindingHandler: AudioServiceBindingHandler
) : HashCode by playlistItem.hashCodeOf()
