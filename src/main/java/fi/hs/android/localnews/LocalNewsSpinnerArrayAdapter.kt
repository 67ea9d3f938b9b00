package fi.hs.android.localnews

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatTextView
import com.fenravo.android.colorFromAttr

/**
 * An [ArrayAdapter] for the local news spinner in which the [selected] item is disabled, unless it is the first one
 */
class LocalNewsSpinnerArrayAdapter(context: Context, private val selected: Int, strings: Array<String>) :
    ArrayAdapter<String>(context, R.layout.localnews_spinner_item, strings) {

    /**
     * Colors the dropdown item's text with the brand color of the theme
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The cast requires the root view of localnews_spinner_item to be an AppCompatTextView.
        val view = super.getDropDownView(position, convertView, parent) as AppCompatTextView
        val ctx = view.context
        view.setTextColor(ctx.colorFromAttr(R.attr.snap_color_brand_4))
        return view
    }

    /**
     * The selected entry cannot be picked again, but position 0 always stays enabled. With
     * selected = 2, only position 2 is disabled. With selected = 0, none is.
     */
    override fun isEnabled(position: Int): Boolean = position != selected || position == 0
}
