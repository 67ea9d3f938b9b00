/*
 * Adapts a lambda to AdapterView.OnItemSelectedListener by passing the selected position and view
 * through, and does nothing when nothing is selected.
 */
package fi.hs.android.localnews

import android.view.View
import android.widget.AdapterView

class ItemSelectedListener(
    val itemSelected: (position: Int, view: View) -> Unit,
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        itemSelected(position, view)
    }

    override fun onNothingSelected(parent: AdapterView<*>) {
    }
}
