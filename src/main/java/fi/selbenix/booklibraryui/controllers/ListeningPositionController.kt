/*
 * Decides where playback of a book should start by comparing the locally saved position with the
 * latest position reported from another device, then acts on that decision when play is pressed.
 * Both public entry points lead into the private listeningBehaviorForAudiobook. It reads positions
 * from the BookLibrary, consults the optional position sync service, turns each position into
 * playback info and passes everything to behaviorForPositions. The answer arrives through a Single
 * that is completed inside the library's positions callback, so callers must subscribe rather than
 * expect a value at once. play then either shows a choice alert or toggles playback.
 */
package fi.selbenix.booklibraryui.controllers

import android.app.Activity
import fi.selbenix.audiobooks.Audiobook
import fi.selbenix.audiobooks.AudiobookPlayer
import fi.selbenix.audiobooks.ListeningBehavior
import fi.selbenix.audiobooks.ListeningBehaviorPromptForPositionChoice
import fi.selbenix.audiobooks.ListeningBehaviorShowPlayer
import fi.selbenix.audiobooks.Position
import fi.selbenix.audiobooks.PositionChoicePrompt
import fi.selbenix.audiobooks.PositionPlaybackAvailable
import fi.selbenix.audiobooks.PositionPlaybackInfo
import fi.selbenix.audiobooks.PositionPlaybackNotAvailable
import fi.selbenix.audiobooks.SyncedAudioPositionAlertFactory
import fi.selbenix.audiobooks.SyncedAudioPositionController
import fi.selbenix.booklibrary.library.BookLibrary
import fi.selbenix.booklibrary.library.BookLibraryEntry
import fi.selbenix.booklibraryui.Provider
import fi.selbenix.booklibraryui.position.PositionSyncService
import fi.selbenix.common.Guid
import fi.selbenix.common.rx.subscribeBy
import fi.selbenix.rxjava.Single
import fi.selbenix.rxjava.subjects.SingleSubject
import kotlin.math.abs

class ListeningPositionController(
    private val bookLibrary: BookLibrary
) : SyncedAudioPositionController {

    /**
     * Positions are turned into playback info by the audiobook's own playbackInfoAtPosition.
     */
    override fun listeningBehaviorForAudiobook(audiobook: Audiobook): Single<ListeningBehavior> {
        return listeningBehaviorForAudiobook(
            guid = audiobook.guid,
            playbackInfoAccess = audiobook::playbackInfoAtPosition
        )
    }

    /**
     * Same resolution as for an Audiobook, but with the library entry's playbackInfoAtPosition;
     * play uses this path.
     */
    fun listeningBehaviorForBookLibraryEntry(entry: BookLibraryEntry): Single<ListeningBehavior> {
        return listeningBehaviorForAudiobook(
            guid = entry.guid,
            playbackInfoAccess = entry::playbackInfoAtPosition
        )
    }

    override fun play(activity: Activity, audiobookPlayer: AudiobookPlayer) {
        // A guid the library does not know makes play do nothing.
        val bookLibraryEntry = this.bookLibrary.book(audiobookPlayer.guid)
        if (bookLibraryEntry != null) {
            // Music skips position resolution and just toggles playback.
            if (bookLibraryEntry.isMusic) {
                audiobookPlayer.togglePlay()
            } else {
                this.listeningBehaviorForBookLibraryEntry(bookLibraryEntry).subscribeBy(
                    onSuccess = { listeningBehavior ->
                        if (listeningBehavior is ListeningBehaviorPromptForPositionChoice) {
                            // The alert emits the position the user picks, and that position goes
                            // straight to playAtPosition.
                            SyncedAudioPositionAlertFactory
                                .alertForPositionChoice(
                                    prompt = listeningBehavior.prompt,
                                    activity = activity
                                )
                                .subscribeBy(onSuccess = audiobookPlayer::playAtPosition)
                        } else if (listeningBehavior is ListeningBehaviorShowPlayer
                            && audiobookPlayer.canStartPlaying) {
                            // Playback is toggled only when the player reports that it can start.
                            audiobookPlayer.togglePlay()
                        }
                    }
                )
            }
        }
    }

    private fun listeningBehaviorForAudiobook(
        guid: Guid,
        playbackInfoAccess: (Position) -> PositionPlaybackInfo
    ): Single<ListeningBehavior> {

        // Completed from the positions callback below, so the returned Single emits once that
        // callback has run.
        val singleSubject = SingleSubject.create<ListeningBehavior>()

        // The first callback argument is ignored; only the locally stored position is used.
        bookLibrary.positions(guid) { _, localPosition ->
            val positionSyncService: PositionSyncService? = Provider.positionSyncService.get()?.value

            // If the guid has no uuid, or no sync service is provided, there is no synced
            // position.
            val syncedPosition: Position? = guid.uuid?.let { uuid ->
                positionSyncService?.latestAudioPositionOnOtherDevice(uuid)
            }

            // A missing position yields PositionPlaybackNotAvailable, which behaviorForPositions
            // treats like having no position.
            val syncedPlaybackInfo: PositionPlaybackInfo =
                syncedPosition?.let(playbackInfoAccess) ?: PositionPlaybackNotAvailable

            // When the library holds no local position, the sync service's record for this device
            // is used in its place.
            val localResolvedPosition = localPosition ?: guid.uuid?.let { uuid ->
                positionSyncService?.latestAudioPositionOnThisDevice(uuid)
            }

            val localPlaybackInfo = localResolvedPosition?.let(playbackInfoAccess)
                ?: PositionPlaybackNotAvailable

            singleSubject.onSuccess(
                behaviorForPositions(
                    localResolvedPosition,
                    syncedPosition,
                    localPlaybackInfo,
                    syncedPlaybackInfo
                )
            )
        }

        return singleSubject

    }

    companion object {

        /**
         * A pure function of its four inputs that needs no controller instance.
         */
        internal fun behaviorForPositions(
            localPosition: Position?,
            syncedPosition: Position?,
            localPlaybackInfo: PositionPlaybackInfo,
            syncedPlaybackInfo: PositionPlaybackInfo
        ): ListeningBehavior {

            // A position counts only when its playback info is available; if either side is
            // unavailable, this branch fails and the later ones are tried.
            return if (localPosition != null && syncedPosition != null && localPlaybackInfo is PositionPlaybackAvailable && syncedPlaybackInfo is PositionPlaybackAvailable) {

                val localTotalDuration = localPlaybackInfo.totalDuration
                val syncedTotalDuration = syncedPlaybackInfo.totalDuration
                // Positions less than five seconds apart need no prompt
                if (abs(localTotalDuration - syncedTotalDuration) < 5000) {

                    // The smaller elapsed total wins. For example, local 120000 and synced 118000
                    // differ by 2000, so playback starts at the synced position; on a tie the
                    // local position is used.
                    val startPosition = if (syncedTotalDuration < localTotalDuration) {
                        syncedPosition
                    } else {
                        localPosition
                    }
                    ListeningBehaviorShowPlayer(startPosition)

                } else {
                    // A gap of 5000 or more, such as local 60000 against synced 300000, asks the
                    // user to choose and shows both elapsed totals.
                    ListeningBehaviorPromptForPositionChoice(
                        PositionChoicePrompt(
                            saved = localPosition,
                            savedElapsed = localTotalDuration,
                            synced = syncedPosition,
                            syncedElapsed = syncedTotalDuration
                        )
                    )
                }
            } else if (localPosition != null && syncedPosition == null && localPlaybackInfo is PositionPlaybackAvailable) {
                // Only a usable local position exists.
                ListeningBehaviorShowPlayer(localPosition)

            } else if (localPosition == null && syncedPosition != null && syncedPlaybackInfo is PositionPlaybackAvailable) {
                // Only a usable synced position exists.
                ListeningBehaviorShowPlayer(syncedPosition)

            } else {
                // Reached when neither position is usable, including when both exist but one
                // side's playback info is unavailable.
                ListeningBehaviorShowPlayer(Position.beginning)
            }

        }

    }

}
