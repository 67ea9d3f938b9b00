/*
 * Identifies a reading position by chapter, paragraph, span and character indexes plus a progress
 * fraction, and gives positions a sort order. Because equals comes from the data class, two
 * markers with different progress can compare as 0 yet still be unequal.
 */
package fi.selbenix.books

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PositionMarker(
    val chapterIndex: Long,
    val paragraphIndex: Long,
    val spanIndex: Long,
    val characterIndex: Long,
    val progress: Double
) : Comparable<PositionMarker>, Parcelable {

    /**
     * When omitted, characterIndex defaults to -1, and progress is always 0.0 here.
     */
    @JvmOverloads
    constructor(chapterIndex: Long, paragraphIndex: Long, spanIndex: Long, characterIndex: Long = -1)
            : this(chapterIndex, paragraphIndex, spanIndex, characterIndex, 0.0)

    private constructor(chapterIndex: Long, paragraphIndex: Long)
            : this(chapterIndex, paragraphIndex, -1, -1)

    // Progress is not taken into account when ordering positions
    override fun compareTo(other: PositionMarker): Int =
            if (chapterIndex != other.chapterIndex) {
                // A field is compared only when all earlier fields are equal, so (1, 5, …)
                // precedes (2, 0, …) whatever the later indexes are.
                if (chapterIndex < other.chapterIndex) -1 else if (chapterIndex == other.chapterIndex) 0 else 1
            } else if (paragraphIndex != other.paragraphIndex) {
                if (paragraphIndex < other.paragraphIndex) -1 else if (paragraphIndex == other.paragraphIndex) 0 else 1
            } else if (spanIndex != other.spanIndex) {
                if (spanIndex < other.spanIndex) -1 else if (spanIndex == other.spanIndex) 0 else 1
            } else if (characterIndex != other.characterIndex) {
                if (characterIndex < other.characterIndex) -1 else if (characterIndex == other.characterIndex) 0 else 1
            } else {
                0
            }

    companion object {
        /**
         * Chapter 0 with paragraph -1 sorts before every chapter-0 marker whose paragraph index is
         * 0 or more.
         */
        @JvmStatic
        fun beginningPositionMarker(): PositionMarker = PositionMarker(0, -1)

        /**
         * Int.MAX_VALUE for chapter and paragraph places this after any marker whose chapter index
         * is below Int.MAX_VALUE.
         */
        @JvmStatic
        fun pastBookEndPositionMarker(): PositionMarker = PositionMarker(
                chapterIndex = Int.MAX_VALUE.toLong(),
                paragraphIndex = Int.MAX_VALUE.toLong()
        )
    }
}
