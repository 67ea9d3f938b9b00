package fi.selbenix.editions

import java.util.UUID

/**
 * Manages downloads of `Edition`s.
 */
interface DownloadedEditionsManager {

    /**
     * Deletes all downloaded `Edition`s from the on-device storage.
     * @param completion Completion handler called after deletion attempt of all editions finishes.
     * @param onDeletedEdition Called for each deleted `Edition` in the deleting queue.
     */
    fun deleteAllDownloadedEditions(onDeletedEdition: (UUID) -> Unit, completion: () -> Unit)

    /**
     * Deletes an `Edition` from the device if it is downloaded.
     * @param editionId The edition's identifier.
     * @param completion Completion handler called after deletion attempt finishes.
     */
    fun deleteEdition(editionId: UUID, completion: () -> Unit)
}
