/*
 * Maps a media item provider to the single source of a media item for the captured TocEntry. The
 * item is looked up by that entry's guid.
 */
package fi.selbenix.audiobooks

import com.google.android.exoplayer2.MediaItem

import fi.selbenix.rxjava.SingleSource
import fi.selbenix.rxjava.functions.Function

internal class PrepareTocEntryMediaItem(
    private val tocEntry: TocEntry
) : Function<MediaItemProvider, SingleSource<out MediaItem>> {

    override fun apply(mediaItemProvider: MediaItemProvider): SingleSource<out MediaItem> {
        return mediaItemProvider.mediaItem(tocEntry.guid)
    }
}
