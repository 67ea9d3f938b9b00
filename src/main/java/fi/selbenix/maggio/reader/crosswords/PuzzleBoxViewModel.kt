package fi.selbenix.maggio.reader.crosswords

import android.graphics.Rect

/**
 * The view state of one active box: its index in the puzzle, its frame in pixels, its colour,
 * focus and letter.
 */
class PuzzleBoxViewModel(
    val idx: Int,
    val id: String,
    val rect: Rect,
    var backgroundColor: Int,
    var hasFocus: Boolean,
    var char: String,
)
