/*
 * Used as a function value that puts a title and a single-choice list on an AlertDialog.Builder
 * and returns the same builder, so more calls can be chained. Picking an item passes its list
 * index to callback.
 */
package fi.hs.android.dialogs

import androidx.appcompat.app.AlertDialog

internal class SingleChoiceBuilderAction(
    private val title: String,
    private val items: List<String>,
    private val checkedIndex: Int,
    private val callback: (Int) -> Unit
) : (AlertDialog.Builder) -> AlertDialog.Builder {
    override fun invoke(builder: AlertDialog.Builder): AlertDialog.Builder {
        return builder
            .setTitle(title)
            .setSingleChoiceItems(
                items.toTypedArray(),
                checkedIndex,
                SingleChoiceClickListener(callback)
            )
    }
}
