/*
 * Holds per-box display state for a crossword grid scaled to screen pixels, and updates it in
 * place on activation, taps, typed characters and restore. Construction builds one box view model
 * for each active box, keyed by box id. Activating a box clears all highlighting, then paints
 * every box of the word through it in the current orientation, with the chosen box taking focus.
 * Every model* method mutates this same instance and returns it, while fillState and setFillState
 * move typed characters in and out by box id.
 */
package fi.selbenix.maggio.reader.crosswords

import android.graphics.Color
import android.graphics.Rect
import kotlin.math.roundToInt

class PuzzleViewModel(private val puzzle: CrosswordsModel, private val scale: Float) {
    var orientation: CrosswordsOrientation = CrosswordsOrientation.HORIZONTAL
        private set
    val backgroundColor = Color.TRANSPARENT
    /**
     * Each edge is multiplied by scale and rounded to the nearest pixel; for example, left 10.4 at
     * scale 2.0 gives 20.8, which becomes 21.
     */
    val rect: Rect = puzzle.rect().run { Rect((left * scale).roundToInt(), (top * scale).roundToInt(), (right * scale).roundToInt(), (bottom * scale).roundToInt()) }
    /**
     * The hex literal exceeds the Int range, so Kotlin types it as Long, and toInt keeps its 32
     * ARGB bits.
     */
    private val focusBoxColor = 0x81000000.toInt()
    private val activeRowBoxColor = 0x80D3D3D3.toInt()

    val boxViewModels: HashMap<String, PuzzleBoxViewModel> = HashMap()

    /**
     * Only one box can hold focus, because each activation clears focus on all boxes first.
     */
    val activeBoxView: PuzzleBoxViewModel?
        get() = boxViewModels.values.find { it.hasFocus }

    init {
        createBoxViewModels()
    }

    private fun clearFocus() {
        boxViewModels.values.forEach {
            it.backgroundColor = Color.TRANSPARENT
            it.hasFocus = false
        }
    }

    private fun createBoxViewModels() {
        puzzle.boxes
            .forEachIndexed { idx, box ->
                if (box.active) {
                    // idx is the position in puzzle.boxes, which counts inactive boxes too, so it
                    // can skip numbers among the stored entries.
                    boxViewModels[box.id] = PuzzleBoxViewModel(idx, box.id, box.rect().run { Rect((left * scale).roundToInt(), (top * scale).roundToInt(), (right * scale).roundToInt(), (bottom * scale).roundToInt()) }, Color.TRANSPARENT, false, "")
                }
            }
    }

    /**
     * An id with no entry leaves all state unchanged.
     */
    fun modelWithBoxActivated(boxId: String): PuzzleViewModel {
        boxViewModels[boxId]?.run {
            clearFocus()
            puzzle.wordForBox(idx, orientation)
                .forEach {
                    boxViewModels[it]?.run {
                        when (it) {
                            boxId -> {
                                backgroundColor = focusBoxColor
                                hasFocus = true
                            }
                            else -> backgroundColor = activeRowBoxColor
                        }
                    }
                }
        }
        return this
    }

    fun modelWithBoxTapped(boxId: String): PuzzleViewModel {
        boxViewModels[boxId]?.run {
            // Tapping the focused box again flips the word direction
            if (hasFocus) {
                // Only a box that already has focus toggles orientation; a first tap keeps the
                // current one.
                if (orientation == CrosswordsOrientation.VERTICAL) {
                    orientation = CrosswordsOrientation.HORIZONTAL
                } else {
                    orientation = CrosswordsOrientation.VERTICAL
                }
            }
            return modelWithBoxActivated(boxId)
        } ?: return modelWithBoxActivated(boxId)
    }

    fun modelWithCharChange(boxId: String, char: String): PuzzleViewModel {
        boxViewModels[boxId]?.char = char
        return this
    }

    fun modelWithNoFocus(): PuzzleViewModel {
        clearFocus()
        return this
    }

    fun fillState(): Map<String, String> {
        return boxViewModels.map { it.key to it.value.char }.toMap()
    }

    fun setFillState(state: Map<String, String>) {
        // Boxes missing from state are reset to an empty string.
        boxViewModels.forEach { it.value.char = state[it.key] ?: "" }
    }
}
