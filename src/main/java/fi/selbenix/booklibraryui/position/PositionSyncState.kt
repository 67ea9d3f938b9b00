/*
 * Holds an immutable snapshot of position sync data and answers queries from it. This device's key
 * is found by looking up userKey in deviceKeys. Without that key, the this-device queries return
 * null and no local positions are offered for upload. Local positions are split by media type into
 * uploadable entries and merged with the entries already waiting. Server positions are filtered by
 * device key, content id and media type, and by time. Because it is a data class, changes are made
 * by copying.
 */
package fi.selbenix.booklibraryui.position

import fi.selbenix.books.PositionMarker
import java.util.Date
import java.util.UUID

internal data class PositionSyncState(
    val serverState: ServerState? = null,
    val userKey: String? = null,
    val deviceKeys: Map<String, String> = emptyMap(),
    val localPositions: Map<UUID, Position> = emptyMap(),
    val localPositionsWaitingForUpload: List<UploadablePosition> = emptyList(),
    val hasScheduledUpload: Boolean = false,
    val previousUpload: Long? = null,
) {
    /**
     * Waiting entries come first, so distinctBy on contentId (id plus media type) keeps the
     * waiting entry over one derived from local positions. For example, a waiting AUDIO entry for
     * book A plus local audio and epub for A gives the waiting AUDIO entry and the local EPUB
     * entry.
     */
    val allPositionsForUpload: List<UploadablePosition>
        get() =
            (localPositionsWaitingForUpload + uploadableLocalPositions)
                .distinctBy { it.contentId }

    fun latestAudioPositionOnThisDevice(
        contentId: UUID
    ): fi.selbenix.audiobooks.Position? =
        if (currentDeviceKey == null) {
            // Without a device key there is no way to tell which server entries belong to this
            // device.
            null
        } else {
            // Matches this device's entries for the AUDIO id only, orders them by descending time
            // and returns the first with audio data.
            serverState
                ?.contentPositions
                ?.positions
                .orEmpty()
                .filter {
                    // ServerContentId is a data class, so equality needs both the id and the media
                    // type to match.
                    it.deviceKey == currentDeviceKey &&
                        it.serverContentId == ServerContentId(
                            id = contentId,
                            mediaType = MediaType.AUDIO,
                        )
                }
                .sortedByDescending { it.time }
                .mapNotNull { it.position.audio?.position }
                .firstOrNull()
        }

    /**
     * contentPositionsOnOtherDevices already sorts newest first, so the first entry with audio
     * data is the newest one that is newer than this device's own entry. The result is null when
     * there is none.
     */
    fun latestAudioPositionOnOtherDevice(
        contentId: UUID
    ): fi.selbenix.audiobooks.Position? =
        contentPositionsOnOtherDevices(
            contentId = contentId,
            mediaType = MediaType.AUDIO,
        )
            .mapNotNull { it.position.audio }
            .firstOrNull()
            ?.position

    /**
     * Works like the audio lookup but for EPUB entries. Entries without epub data are skipped, so
     * an older entry with data can be returned over a newer empty one.
     */
    fun latestReadingPositionOnThisDevice(
        contentId: UUID
    ): PositionMarker? =
        if (currentDeviceKey == null) {
            null
        } else {
            serverState
                ?.contentPositions
                ?.positions
                .orEmpty()
                .filter {
                    it.deviceKey == currentDeviceKey &&
                        it.serverContentId == ServerContentId(
                        id = contentId,
                        mediaType = MediaType.EPUB,
                    )
                }
                .sortedByDescending { it.time }
                .mapNotNull { it.position.epub?.getPositionMarker() }
                .firstOrNull()
        }

    /**
     * The newest other-device entry with epub data is chosen first, and only then turned into a
     * marker.
     */
    fun latestReadingPositionOnOtherDevice(
        contentId: UUID
    ): PositionMarker? =
        contentPositionsOnOtherDevices(
            contentId = contentId,
            mediaType = MediaType.EPUB,
        )
            .mapNotNull { it.position.epub }
            .firstOrNull()
            ?.getPositionMarker()

    private fun contentPositionsOnOtherDevices(
        contentId: UUID,
        mediaType: MediaType,
    ): List<ContentPosition> {
        // findLast takes the last match in server list order, not the match with the greatest
        // time. It stays null when the device key is unknown or this device has no matching entry.
        val latestContentPositionForCurrentDevice =
            currentDeviceKey?.let { currentDeviceKey ->
                serverState
                    ?.contentPositions
                    ?.positions
                    .orEmpty()
                    .findLast {
                        it.deviceKey == currentDeviceKey &&
                            it.serverContentId == ServerContentId(
                            id = contentId,
                            mediaType = mediaType,
                        )
                    }
            }

        // The time filter is strict and falls back to Date(0). If this device is at time 100,
        // another device's entry at 100 is dropped and one at 150 is kept. With no own entry,
        // every other-device match is kept.
        return serverState
            ?.contentPositions
            ?.positions
            .orEmpty()
            .filter {
                it.deviceKey != currentDeviceKey &&
                    it.serverContentId == ServerContentId(
                    id = contentId,
                    mediaType = mediaType,
                )
            }
            .filter {
                // ... that have been updated more recently than our current position
                it.time > (latestContentPositionForCurrentDevice?.time ?: Date(0))
            }
            .sortedByDescending { it.time }
    }

    val localPositionsWithUploadedRemoved: Map<UUID, Position>
        get() {
            // Local positions without the parts that equal the positions waiting for upload.
            return buildMap {
                // Only ids that have a waiting upload end up in the result; other local positions
                // are not copied in.
                localPositionsWaitingForUpload.forEach { uploadablePosition ->
                    localPositions[uploadablePosition.contentId.id]?.let { localPosition ->
                        val current = this[uploadablePosition.contentId.id] ?: localPosition
                        var audio = current.audio
                        var epub = current.epub

                        // The comparison uses the original local part, not the reduced one, so a
                        // part is dropped only when it still equals what is waiting.
                        if (localPosition.audio != null &&
                            uploadablePosition.position.audio != null &&
                            localPosition.audio == uploadablePosition.position.audio
                        ) {
                            audio = null
                        }

                        if (localPosition.epub != null &&
                            uploadablePosition.position.epub != null &&
                            localPosition.epub == uploadablePosition.position.epub
                        ) {
                            epub = null
                        }

                        // Once both parts are stripped, the id is dropped entirely rather than
                        // kept as an empty Position.
                        if (audio != null || epub != null) {
                            put(uploadablePosition.contentId.id, Position(epub, audio))
                        } else {
                            remove(uploadablePosition.contentId.id)
                        }
                    }
                }
            }
        }

    /**
     * Each non-null part becomes its own entry tagged with its media type, with the other part set
     * to null. The result is empty when userKey or the device key is missing.
     */
    private val uploadableLocalPositions: List<UploadablePosition>
        get() =
            currentDeviceKey?.let { currentDeviceKey ->
                userKey?.let { userKey ->
                    localPositions.flatMap { entry ->
                        buildList {
                            if (entry.value.audio != null) {
                                add(
                                    UploadablePosition(
                                        deviceKey = currentDeviceKey,
                                        contentId = ServerContentId(
                                            id = entry.key,
                                            mediaType = MediaType.AUDIO,
                                        ),
                                        position = Position(
                                            epub = null,
                                            audio = entry.value.audio,
                                        ),
                                        userKey = userKey,
                                    )
                                )
                            }
                            if (entry.value.epub != null) {
                                add(
                                    UploadablePosition(
                                        deviceKey = currentDeviceKey,
                                        contentId = ServerContentId(
                                            id = entry.key,
                                            mediaType = MediaType.EPUB,
                                        ),
                                        position = Position(
                                            epub = entry.value.epub,
                                            audio = null,
                                        ),
                                        userKey = userKey,
                                    )
                                )
                            }
                        }
                    }
                }
            } ?: emptyList()

    /**
     * Null when userKey is null or has no entry in deviceKeys.
     */
    val currentDeviceKey: String?
        get() =
            userKey?.let { deviceKeys[it] }
}
