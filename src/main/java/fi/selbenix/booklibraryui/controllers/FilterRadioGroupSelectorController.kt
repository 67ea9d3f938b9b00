/*
 * Drives a two- or three-button segmented radio group that switches between library filters and
 * reports changes to a listener. The constructor looks up the buttons, labels the second one by
 * the filter it stands for, and picks the initially checked button. Button taps map by position
 * onto filters[0], filters[1] and filters[2].
 */
package fi.selbenix.booklibraryui.controllers

import android.widget.RadioButton
import android.widget.RadioGroup
import fi.selbenix.booklibraryui.R
import fi.selbenix.common.DebugUtils
import fi.selbenix.common.Log
import fi.selbenix.common.RAssert

class FilterRadioGroupSelectorController(
    radioGroup: RadioGroup,
    private val selectionListener: FilterSelector.SelectionListener,
    filters: List<Filter>,
    initialFilter: Filter? = null,
) : FilterSelector {
    override var currentSelection: Filter = initialFilter ?: Filter.ALL
        private set
    private val segmentedControlController: SegmentedControlController

    init {
        // Only two or three filters are expected; the code below indexes filters[1] and, with
        // three filters, filters[2].
        RAssert.assert(filters.size == 2 || filters.size == 3)

        val segmentedControlButtonAllBooks = radioGroup.findViewById<RadioButton>(R.id.segmentedControlButtonAllBooks)
        val segmentedControlButtonAllBooksFiltered = radioGroup.findViewById<RadioButton>(R.id.segmentedControlButtonAllBooksFiltered)
        // The second button reads "currently reading" only when filters[1] is CURRENTLY_READING;
        // any other filter gets the audiobooks label.
        segmentedControlButtonAllBooksFiltered.text = if (filters[1] == Filter.CURRENTLY_READING)
            radioGroup.resources.getString(R.string.booklibraryui_segmented_control_library_currently_reading)
        else
            radioGroup.resources.getString(R.string.booklibraryui_segmented_control_library_audiobooks)

        val allButtons = mutableListOf(segmentedControlButtonAllBooks, segmentedControlButtonAllBooksFiltered)

        // The downloaded button is looked up and added only for three filters; otherwise it stays
        // null.
        val segmentedControlButtonDownloaded = if (filters.size == 3) {
            radioGroup.findViewById<RadioButton>(R.id.segmentedControlButtonDownloaded).also { allButtons.add(it) }
        } else {
            null
        }

        // For example, with filters [ALL, AUDIOBOOKS] and initialFilter DOWNLOADED, the downloaded
        // button is null. The elvis then checks the all-books button, while currentSelection stays
        // DOWNLOADED.
        val initialButton = when (currentSelection) {
            Filter.ALL -> segmentedControlButtonAllBooks
            Filter.AUDIOBOOKS, Filter.CURRENTLY_READING -> segmentedControlButtonAllBooksFiltered
            Filter.DOWNLOADED -> segmentedControlButtonDownloaded
            else -> {
                // With hard assertions on, an unmapped filter aborts construction; otherwise it is
                // logged and the first button is used.
                if (RAssert.hardAssertionsEnabled) {
                    throw AssertionError("Assertion failure!")
                }
                Log.error { "Assertion failure!" }
                DebugUtils.printStackTrace(2)
                Log.debug { "Unexpected filter in list of filters: $currentSelection" }
                segmentedControlButtonAllBooks
            }
        } ?: segmentedControlButtonAllBooks

        segmentedControlController = SegmentedControlController(
            radioGroup.context,
            allButtons,
            initialButton
        ) { button ->
            when (button) {
                segmentedControlButtonAllBooks -> changeSelection(filters[0])
                segmentedControlButtonAllBooksFiltered -> changeSelection(filters[1])
                // With two filters this branch compares against null, which matches no button, so
                // filters[2] is never read.
                segmentedControlButtonDownloaded -> changeSelection(filters[2])
            }
        }
    }

    /**
     * The listener is called only on a real change, so tapping the already selected button does
     * nothing.
     */
    private fun changeSelection(filter: Filter) {
        if (currentSelection != filter) {
            currentSelection = filter
            selectionListener.onSelectionDidChange(filter)
        }
    }
}
