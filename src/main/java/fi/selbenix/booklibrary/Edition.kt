/*
 * Edition is identified by a UUID, and its LoadingState reports download progress, byte counts and
 * presentation preparation.
 */
package fi.selbenix.booklibrary

import java.util.UUID

data class Edition(val uuid: UUID) {
    public data class LoadingState(
        val progress: Float,
        val downloadedBytes: Long,
        val expectedTotalBytes: Long,
        val isBeingPreparedForPresentation: Boolean,
    )
}
