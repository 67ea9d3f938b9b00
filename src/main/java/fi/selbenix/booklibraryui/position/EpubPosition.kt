/*
 * Holds an EPUB reading position in the JSON form used for position sync, with snake_case names
 * mapped through Gson annotations. It converts to and from the books library's PositionMarker
 * field by field.
 */
package fi.selbenix.booklibraryui.position

import com.google.gson.annotations.SerializedName
import fi.selbenix.books.PositionMarker

data class EpubPosition(
    @SerializedName("chapter_index")
    val chapterIndex: Long,
    @SerializedName("paragraph_index")
    val paragraphIndex: Long,
    @SerializedName("span_index")
    val spanIndex: Long,
    @SerializedName("character_index")
    val characterIndex: Long,
    val progress: Double,
) {
    /**
     * Copies all five fields one to one, so fromPositionMarker followed by this gives back equal
     * values.
     */
    fun getPositionMarker(): PositionMarker =
        PositionMarker(
            chapterIndex = chapterIndex,
            paragraphIndex = paragraphIndex,
            spanIndex = spanIndex,
            characterIndex = characterIndex,
            progress = progress
        )

    companion object {
        // Builds the sync form from a reader marker, ready to be serialized.
        fun fromPositionMarker(marker: PositionMarker): EpubPosition =
            EpubPosition(
                chapterIndex = marker.chapterIndex,
                paragraphIndex = marker.paragraphIndex,
                spanIndex = marker.spanIndex,
                characterIndex = marker.characterIndex,
                progress = marker.progress,
            )
    }
}
