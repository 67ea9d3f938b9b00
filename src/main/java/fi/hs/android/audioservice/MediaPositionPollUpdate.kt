/*
 * Copies the player's current position and duration into the service's shared status on each
 * invocation, so mediaPosition observers see playback progress.
 */
package fi.hs.android.audioservice

import fi.hs.android.common.api.audio.AudioServiceStatus

class MediaPositionPollUpdate(private val service: AudioService)
:   () -> Unit {

    override fun invoke() {
        with(service) {
            statusService.mediaPosition =
                AudioServiceStatus.MediaPosition(player.currentPosition, player.duration)
        }
    }
}
