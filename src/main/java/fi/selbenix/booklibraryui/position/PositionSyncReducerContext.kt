/*
 * Turns each position-sync command and the current state into a new state plus a list of effects,
 * and does no I/O itself: network, local-store and delay calls are only wrapped as effects whose
 * results come back as further commands. Setup runs RegisterUser, then UpdateUser, then
 * UpdateWithStoredKeys, and ends in either a device registration or a server read. Position
 * updates ask the delay for an upload only when none is scheduled yet. UploadPositions snapshots
 * the pending positions, ClearUploadList drops them and stamps the upload time, and every network
 * effect is redelivered on the main executor.
 */
package fi.selbenix.booklibraryui.position

import android.os.SystemClock
import fi.selbenix.common.Log
import fi.selbenix.common.reducerstore.Effect
import fi.selbenix.rxjava.schedulers.Schedulers
import java.util.concurrent.Executor

/**
 * The clock defaults to uptime milliseconds, which stop advancing during deep sleep; its value is
 * also what ClearUploadList stores as previousUpload and what scheduleUploadPositions receives.
 */
internal class PositionSyncReducerContext(
    val clock: () -> Long = { SystemClock.uptimeMillis() },
    val delay: PositionSyncDelay,
    val localStore: PositionSyncLocalStore,
    mainExecutor: Executor,
    val networking: PositionSyncNetworking,
) {
    // Network and storage results are delivered back on the main executor
    private val mainScheduler = Schedulers.from(mainExecutor)

    fun reduce(
        state: PositionSyncState,
        command: PositionSyncCommand,
    ): Pair<PositionSyncState, List<Effect<PositionSyncCommand>>> =
        when (command) {
            is RegisterUser -> {
                // Returns the state unchanged; only the network result of registration can move
                // setup forward.
                state to listOf(networking.registerUser().mapMain())
            }
            is UpdateUser -> {
                // Stores the user key and asks the local store for saved device keys; this effect
                // is not passed through mapMain, unlike the network effects.
                state.copy(
                    userKey = command.userKey,
                ) to listOf(localStore.readStoredKeys())
            }
            is UpdateWithStoredKeys -> {
                val nextState =
                    state.copy(
                        deviceKeys = command.deviceKeys,
                    )
                val userKey = nextState.userKey

                val effects: List<Effect<PositionSyncCommand>> =
                    when {
                        // With no user key the keys are kept but nothing is requested, since both
                        // server calls below need the key.
                        userKey == null -> {
                            emptyList()
                        }
                        // Device keys are looked up per user, so keys saved for an earlier user do
                        // not count and a new device registration is requested.
                        command.deviceKeys[userKey] == null -> {
                            listOf(networking.registerDevice(userKey).mapMain())
                        }
                        else -> {
                            // Passes the cached etag, or null when no server state has been
                            // received yet.
                            listOf(networking.readFromServer(userKey, nextState.serverState?.etag).mapMain())
                        }
                    }

                nextState to effects
            }
            is UpdateDevice -> {
                val userKey = state.userKey
                when {
                    userKey == null -> {
                        Log.debug("Device key ${command.deviceKey} received but looks like we no longer have an user key")
                        state to emptyList()
                    }
                    else -> {
                        // Copies the map so the previous state's map stays untouched, and replaces
                        // any key already held for this user.
                        val deviceKeys =
                            state.deviceKeys
                                .toMutableMap()
                                .also { map -> map[userKey] = command.deviceKey }
                        val nextState =
                            state.copy(
                                deviceKeys = deviceKeys,
                            )

                        // Saving the key and reading the server are issued together; the read uses
                        // the new device key state right away.
                        val effects =
                            listOf(
                                localStore.saveDeviceKey(userKey, command.deviceKey).mapMain(),
                                networking.readFromServer(userKey, nextState.serverState?.etag).mapMain(),
                            )

                        nextState to effects
                    }
                }
            }
            is ReadFromServer -> {
                val userKey = state.userKey
                when {
                    userKey == null -> {
                        Log.debug("Can't read network without userKey")
                        state to emptyList()
                    }
                    else -> {
                        // Same read as after device registration, for callers that only want fresh
                        // server data.
                        val effects = listOf(networking.readFromServer(userKey, state.serverState?.etag).mapMain())
                        state to effects
                    }
                }
            }
            is UpdateWithServerState -> {
                val nextState =
                    state.copy(
                        serverState = command.serverState,
                    )

                // Replaces the whole server state, etag included, so the next read sends the
                // newest etag.
                nextState to emptyList()
            }
            is UpdateWithAudioPosition -> {
                val localPosition = state.localPositions[command.contentId]
                // Merges into any existing entry so the epub part survives: Position(epub = E,
                // audio = A1) plus audio A2 becomes Position(E, A2).
                val nextLocalPosition =
                    if (localPosition == null) {
                        Position(
                            epub = null,
                            audio = command.audioPosition,
                        )
                    } else {
                        localPosition.copy(
                            audio = command.audioPosition,
                        )
                    }

                val localPositions =
                    state.localPositions
                        .toMutableMap()
                        .also { it[command.contentId] = nextLocalPosition }
                // hasScheduledUpload stays true until ClearUploadList or an error. Later position
                // updates only change what will be sent; they do not schedule again.
                val nextState =
                    state.copy(
                        localPositions = localPositions,
                        hasScheduledUpload = true,
                    )

                // Tests the flag before this update, so only the false-to-true change schedules:
                // three audio updates in a row produce one scheduleUploadPositions effect.
                val effects: List<Effect<PositionSyncCommand>> =
                    if (state.hasScheduledUpload) {
                        emptyList()
                    } else {
                        listOf(
                            delay.scheduleUploadPositions(nextState.previousUpload, clock),
                        )
                    }

                nextState to effects
            }
            is UpdateWithEpubPosition -> {
                val localPosition = state.localPositions[command.contentId]
                // Mirrors the audio branch with the two fields swapped, so the stored audio part
                // survives.
                val nextLocalPosition =
                    if (localPosition == null) {
                        Position(
                            epub = command.epubPosition,
                            audio = null,
                        )
                    } else {
                        localPosition.copy(
                            epub = command.epubPosition,
                        )
                    }

                val localPositions =
                    state.localPositions
                        .toMutableMap()
                        .also { it[command.contentId] = nextLocalPosition }
                val nextState =
                    state.copy(
                        localPositions = localPositions,
                        hasScheduledUpload = true,
                    )

                // Shares the one scheduled upload with audio updates, since both set the same
                // flag.
                val effects: List<Effect<PositionSyncCommand>> =
                    if (state.hasScheduledUpload) {
                        emptyList()
                    } else {
                        listOf(
                            delay.scheduleUploadPositions(nextState.previousUpload, clock),
                        )
                    }

                nextState to effects
            }
            is UploadPositions -> {
                // Checks run in order: user key, then device key, then whether there is anything
                // to send. A missing key clears the flag so that the next position update
                // schedules again.
                when {
                    state.userKey == null -> {
                        Log.debug("Not uploading without an user key")
                        state.copy(hasScheduledUpload = false) to emptyList()
                    }
                    state.currentDeviceKey == null -> {
                        Log.debug("Not uploading without a device key")
                        state.copy(hasScheduledUpload = false) to emptyList()
                    }
                    state.allPositionsForUpload.isEmpty() -> {
                        // we have nothing to write -> get the newest state from server
                        state to listOf(Effect.action(ReadFromServer))
                    }
                    else -> {
                        // Stores the snapshot being sent so ClearUploadList can later remove
                        // exactly these positions, and keeps the flag set so updates arriving
                        // during the upload do not schedule another.
                        val nextState =
                            state.copy(
                                localPositionsWaitingForUpload = state.allPositionsForUpload,
                                hasScheduledUpload = true,
                            )

                        // Cancels any pending scheduled upload before sending, so a manual upload
                        // is not followed by a second timed one.
                        val effects =
                            listOf(
                                delay.deschedule(),
                                networking.uploadPositions(nextState.localPositionsWaitingForUpload)
                                    .mapMain(),
                            )

                        nextState to effects
                    }
                }
            }
            is ClearUploadList -> {
                // Records clock() as previousUpload, which the next scheduleUploadPositions call
                // is given.
                val nextState =
                    state.copy(
                        localPositions = state.localPositionsWithUploadedRemoved,
                        localPositionsWaitingForUpload = emptyList(),
                        hasScheduledUpload = false,
                        previousUpload = clock(),
                    )

                nextState to emptyList()
            }
            is ClearUserState -> {
                // Returns a fresh default state, dropping keys, positions and server state, and
                // cancels any pending scheduled upload.
                PositionSyncState() to listOf(delay.deschedule())
            }
            is ReportError -> {
                // A failed upload leaves its snapshot queued; the next position update schedules
                // another.
                Log.warn(command.error)
                state.copy(hasScheduledUpload = false) to emptyList()
            }
        }

    // Makes the effect's resulting command arrive on the main executor, so reduce sees results on
    // one thread.
    private fun <T> Effect<T>.mapMain() = receiveOn(mainScheduler)
}
