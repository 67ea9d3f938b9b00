/*
 * Holds a link row, with a hash code taken from the text value at construction time.
 */
package fi.hs.android.settings

import android.view.View
import androidx.databinding.ObservableInt
import fi.hs.android.recyclerviewsegment.HashCode
import fi.hs.android.recyclerviewsegment.hashCodeOf

data class LinkData(
    val text: ObservableInt,
    val description: Int?,
    val onClick: View.() -> Unit
) : HashCode by hashCodeOf(text.get())
