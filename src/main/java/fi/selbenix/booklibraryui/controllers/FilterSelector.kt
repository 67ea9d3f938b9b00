package fi.selbenix.booklibraryui.controllers

/**
 * A control that selects one of the library filters and tells its listener about changes.
 */
interface FilterSelector {
    interface SelectionListener {
        fun onSelectionDidChange(filter: Filter)
    }

    val currentSelection: Filter
}
