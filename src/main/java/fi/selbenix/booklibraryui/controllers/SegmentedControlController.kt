/*
 * Makes a list of radio buttons act as a segmented control. The checked segment is shown in one
 * font and the rest in another, and each click is reported to onButtonChecked. Both fonts are
 * loaded once at construction, and the init block wires the click listeners before it checks and
 * styles the initial button.
 */
package fi.selbenix.booklibraryui.controllers

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.RadioButton
import androidx.core.content.res.ResourcesCompat
import fi.selbenix.booklibraryui.R

internal class SegmentedControlController(
    context: Context,
    private val segments: List<RadioButton>,
    initialCheckedRadioButton: RadioButton,
    onButtonChecked: (RadioButton) -> Unit
) {
    /**
     * If the font fails to load it becomes null, and a null font switches off all font changes.
     */
    private val checkedFont: Typeface? = try {
        ResourcesCompat.getFont(context, R.font.booklibraryui_segmented_control_checked)
    } catch (e: Exception) {
        null
    }

    private val uncheckedFont: Typeface? = try {
        ResourcesCompat.getFont(context, R.font.booklibraryui_segmented_control_unchecked)
    } catch (e: Exception) {
        null
    }

    init {
        segments.forEach {
            // Fonts are updated before the callback runs, so the callback sees the segments
            // already restyled.
            it.setOnClickListener { view ->
                setFonts(view)
                onButtonChecked(view as RadioButton)
            }
        }

        // Setting isChecked in code does not trigger the click listener, so onButtonChecked is not
        // called for the initial button.
        initialCheckedRadioButton.isChecked = true
        setFonts(initialCheckedRadioButton)
    }

    private fun setFonts(selectedButton: View) {
        // Needs both fonts; if either is missing, the buttons keep their current typefaces.
        if (checkedFont != null && uncheckedFont != null && selectedButton is RadioButton) {
            segments.forEach {
                when (it) {
                    // The when branch compares by equality, so the segment equal to the clicked
                    // view gets the checked font.
                    selectedButton -> it.typeface = checkedFont
                    else -> it.typeface = uncheckedFont
                }
            }
        }
    }
}
