package fi.hs.android.audio.playlist

import fi.hs.android.common.api.audio.AudioServiceStatus
import fi.hs.android.common.api.audio.PlaylistItem
import fi.hs.android.recyclerviewsegment.HashCode
import fi.hs.android.recyclerviewsegment.hashCodeOf

// Hash code depends only on the item above the divider
data class QueueDividerData(
    val playlistItemAbove: PlaylistItem?,
    val statusService: AudioServiceStatus?
) : HashCode by playlistItemAbove.hashCodeOf()
