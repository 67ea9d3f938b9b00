/*
 * Adds Widevine DRM settings to MediaItem builders and reads the AudioAsset back from an item's
 * tag.
 */
package fi.selbenix.audiobooks

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem

internal fun MediaItem.Builder.addDrmIfRequired(track: Track, keySetId: ByteArray? = null): MediaItem.Builder {
    return if (track.audioAsset.hasDrm) {
        setDrmUuid(C.WIDEVINE_UUID)
            .setDrmMultiSession(false)
            .apply { if (keySetId != null) setDrmKeySetId(keySetId) }
            .setTag(track.audioAsset)
    } else {
        this
    }
}

/**
 * Null when the item has no playback properties or its tag is not an AudioAsset.
 */
val MediaItem.audioAsset: AudioAsset?
    get() = playbackProperties?.tag as? AudioAsset
