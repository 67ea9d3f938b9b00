/*
 * Rebuilds the playlist's rows each time the audio status changes, with the status's position in
 * its enum choosing which rows to add. The segments and delegates are added in order, so the order
 * of calls sets the order of the rows.
 */
package fi.hs.android.audio.playlist

import fi.hs.android.audio.databinding.AudioPlaylistErrorBinding
import fi.hs.android.audio.databinding.AudioPlaylistSectionsHeaderBinding
import fi.hs.android.common.api.audio.AudioServiceStatus
import fi.hs.android.common.api.audio.Status
import fi.hs.android.common.api.providers.SegmentProvider
import fi.hs.android.recyclerviewsegment.BindingDelegate
import fi.hs.android.recyclerviewsegment.Segment
import info.ljungqvist.yaol.Observable

internal class PlaylistSegment(provider: SegmentProvider, statusService: AudioServiceStatus) : Segment<Status>() {
    override val observable: Observable<Status> = statusService.statusObservable

    override val update: Segment.SegmentTransaction.(Status) -> Unit = {
        // Selected by the position of the status in its enum
        when (it.ordinal) {
            // These three ordinals show the queue, then a sections header, then the sections.
            1, 2, 3 -> {
                this.addSegment(provider.createAudioQueueSegment(statusService.playlistObservable))
                this.add(sectionsHeaderDelegate, 1)
                this.addSegment(provider.createAudioSectionsSegment(false))
            }

            // The same as above but without the queue.
            5 -> {
                this.add(sectionsHeaderDelegate, 1)
                this.addSegment(provider.createAudioSectionsSegment(false))
            }

            // Ordinal 4 shows only the error row; any other ordinal leaves the list empty.
            4 ->
                this.add(errorDelegate, 1)

            else -> {}
        }
    }
}

/**
 * Both delegates are created once per file and reused on every update.
 */
private val sectionsHeaderDelegate =
    BindingDelegate.create(AudioPlaylistSectionsHeaderBinding::inflate)

private val errorDelegate =
    BindingDelegate.create(AudioPlaylistErrorBinding::inflate)
