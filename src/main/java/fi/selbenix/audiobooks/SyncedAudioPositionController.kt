package fi.selbenix.audiobooks

import android.app.Activity
import fi.selbenix.rxjava.Single

/**
 * Decides where listening starts when a position synced from another device may differ from the
 * local one.
 */
interface SyncedAudioPositionController {
    fun listeningBehaviorForAudiobook(audiobook: Audiobook): Single<ListeningBehavior>

    /**
     * Starts or toggles playback of the player, asking the user for the position when needed.
     */
    fun play(activity: Activity, audiobookPlayer: AudiobookPlayer)
}
