/*
 * Maps an audiobook Position to and from the content positions API's JSON form, in both
 * directions.
 */
package fi.selbenix.booklibraryui.position

import com.google.gson.annotations.SerializedName
import fi.selbenix.audiobooks.Position

/**
 * The representation of a [Position] used by the content positions API.
 */
data class AudioPosition(
    @SerializedName("track_index") val trackIndex: Int,
    @SerializedName("track_time") val trackTime: Long,
    val progress: Double
) {
    companion object {
        /**
         * fileIndex becomes trackIndex and positionInFile becomes trackTime; progress is kept as
         * is.
         */
        fun fromPosition(position: Position) = AudioPosition(
            trackIndex = position.fileIndex,
            trackTime = position.positionInFile,
            progress = position.progress
        )
    }

    /**
     * Builds a new Position on every read, reversing the fromPosition mapping.
     */
    val position
        get() = Position(
            fileIndex = trackIndex,
            positionInFile = trackTime,
            progress = progress
        )
}
