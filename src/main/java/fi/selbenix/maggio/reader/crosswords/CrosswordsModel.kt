package fi.selbenix.maggio.reader.crosswords

import android.graphics.RectF

/**
 * One crossword grid in page points: its frame and its boxes in row order, columns boxes a row.
 * Inactive boxes hold clues or are blank and cannot be filled.
 */
data class CrosswordsModel(
    val id: String,
    val x: Float,
    val y: Float,
    val width: Float,
    val height: Float,
    val columns: Int,
    val boxes: List<Box>,
) {
    data class Box(
        val id: String,
        val x: Float,
        val y: Float,
        val width: Float,
        val height: Float,
        val active: Boolean,
    ) {
        fun rect(): RectF = RectF(x, y, x + width, y + height)
    }

    fun rect(): RectF = RectF(x, y, x + width, y + height)

    /**
     * Ids of the active boxes of the word through the box at index, in reading order; the run of
     * active boxes in its row for HORIZONTAL, in its column for VERTICAL.
     */
    fun wordForBox(index: Int, orientation: CrosswordsOrientation): List<String> {
        if (index !in boxes.indices || !boxes[index].active || columns <= 0) return emptyList()
        val step = if (orientation == CrosswordsOrientation.HORIZONTAL) 1 else columns
        val row = index / columns
        fun inLine(i: Int) = i in boxes.indices && boxes[i].active &&
            (orientation == CrosswordsOrientation.VERTICAL || i / columns == row)
        var first = index
        while (inLine(first - step)) first -= step
        val word = mutableListOf<String>()
        var i = first
        while (inLine(i)) {
            word.add(boxes[i].id)
            i += step
        }
        return word
    }
}
