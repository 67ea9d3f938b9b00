/*
 * Lays one EditText over each box view model of a page's crosswords and keeps their letters as a
 * JSON map of strings. updateLayout rebuilds the overlay on every layout: it gathers the current
 * letters, from live view models or else from the file, then creates views at the page's scale.
 * Each text change updates its view model and rewrites the file, and invalidate saves before it
 * removes the overlay.
 */
package fi.selbenix.maggio.reader.crosswords

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import fi.selbenix.common.Log
import fi.selbenix.maggio.reader.model.Size
import org.json.JSONObject
import java.io.File

/**
 * Puts an editable box over every active crossword box of a page and keeps what the reader has
 * filled in, in a state file inside the issue directory. onStartFilling is called on the first
 * letter typed.
 */
class PageViewPuzzlesManager(
    private val parent: ViewGroup,
    private val crosswords: CrosswordsPageModel,
    private val density: Float,
    issueBasePath: String,
    private val onStartFilling: () -> Unit,
) {
    /**
     * Crosswords with ids a and b give crosswords-a-b.json; the file is read only while no view
     * models are live.
     */
    private val stateFile = File(issueBasePath, "crosswords-${crosswords.crosswords.joinToString("-") { it.id }}.json")
    private var container: FrameLayout? = null
    private var viewModels: List<PuzzleViewModel> = emptyList()
    private val boxViews = HashMap<String, AppCompatEditText>()
    private var startedFilling = false

    fun updateLayout(pageSize: Size, top: Int, left: Int, width: Int, height: Int) {
        // Turns page points into pixels: a 1000-point page drawn 1500 pixels wide gives 1.5. A
        // page width of zero or less falls back to 1.
        val scale = if (pageSize.width > 0) width / pageSize.width else 1f
        // Read before removeViews and before viewModels is replaced, so letters typed so far carry
        // over to the new views.
        val state = fillState()
        removeViews()
        val frame = FrameLayout(parent.context)
        viewModels = crosswords.crosswords.map { puzzle -> PuzzleViewModel(puzzle, scale).also { it.setFillState(state) } }
        for (viewModel in viewModels) {
            for (box in viewModel.boxViewModels.values) {
                val params = FrameLayout.LayoutParams(box.rect.width(), box.rect.height())
                params.leftMargin = box.rect.left
                params.topMargin = box.rect.top
                frame.addView(boxView(viewModel, box), params)
            }
        }
        frame.x = left.toFloat()
        frame.y = top.toFloat()
        parent.addView(frame, ViewGroup.LayoutParams(width, height))
        container = frame
    }

    fun puzzlesDidAppear() {
        container?.bringToFront()
    }

    /** Saves the letters and removes the boxes. */
    fun invalidate() {
        saveState()
        removeViews()
        viewModels = emptyList()
    }

    private fun boxView(viewModel: PuzzleViewModel, box: PuzzleBoxViewModel): AppCompatEditText {
        val edit = AppCompatEditText(parent.context)
        edit.gravity = Gravity.CENTER
        edit.setPadding(0, 0, 0, 0)
        // The font is 60% of the box height, turned into sp by density: a 40-pixel box at density
        // 2 gives 12 sp.
        edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, box.rect.height() * 0.6f / density)
        edit.setText(box.char)
        edit.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                viewModel.modelWithBoxTapped(box.id)
                updateColors()
            }
        }
        // The watcher is added after setText, so restoring saved letters does not count as filling
        // or trigger a save.
        edit.addTextChangedListener(PuzzleViewTextWatcher(edit) { text ->
            viewModel.modelWithCharChange(box.id, text)
            if (!startedFilling) {
                startedFilling = true
                onStartFilling()
            }
            saveState()
        })
        boxViews[box.id] = edit
        return edit
    }

    private fun updateColors() {
        for (viewModel in viewModels) {
            for (box in viewModel.boxViewModels.values) {
                boxViews[box.id]?.setBackgroundColor(if (box.backgroundColor == Color.TRANSPARENT) Color.TRANSPARENT else box.backgroundColor)
            }
        }
    }

    private fun removeViews() {
        container?.let { parent.removeView(it) }
        container = null
        boxViews.clear()
    }

    private fun fillState(): Map<String, String> {
        if (viewModels.isNotEmpty()) {
            // Merges the per-puzzle maps; on a repeated key the later puzzle wins.
            return viewModels.fold(mapOf()) { all, viewModel -> all + viewModel.fillState() }
        }
        return try {
            // A missing file means nothing has been filled yet; any read or parse failure is
            // logged and also gives an empty map.
            if (!stateFile.exists()) return emptyMap()
            val json = JSONObject(stateFile.readText())
            json.keys().asSequence().associateWith { json.getString(it) }
        } catch (e: Exception) {
            Log.warn(e)
            emptyMap()
        }
    }

    private fun saveState() {
        // With no live view models there is nothing to save, and fillState would only read the
        // file back.
        if (viewModels.isEmpty()) return
        try {
            stateFile.writeText(JSONObject(fillState()).toString())
        } catch (e: Exception) {
            Log.warn(e)
        }
    }
}
