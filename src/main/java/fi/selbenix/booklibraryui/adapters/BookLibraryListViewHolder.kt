/*
 * Wraps a row view and exposes it as a public property for adapters.
 */
package fi.selbenix.booklibraryui.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BookLibraryListViewHolder(val view: View) : RecyclerView.ViewHolder(view)
