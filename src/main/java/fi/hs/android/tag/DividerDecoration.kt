/*
 * Draws dividers between items of a vertical list with tags_divider, and keeps the default divider
 * when that drawable is null.
 */
package fi.hs.android.tag

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration
import com.fenravo.android.extensions.getDrawableCompat

class DividerDecoration(context: Context) : DividerItemDecoration(context, VERTICAL) {
    init {
        context.getDrawableCompat(R.drawable.tags_divider)?.let { setDrawable(it) }
    }
}
