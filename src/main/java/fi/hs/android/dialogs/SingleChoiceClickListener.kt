/*
 * Passes the tapped item's index to callback and only then dismisses the dialog.
 */
package fi.hs.android.dialogs

import android.content.DialogInterface
import fi.hs.android.common.ui.dialog.snapDismiss

internal class SingleChoiceClickListener(
    private val callback: (Int) -> Unit
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        callback(which)
        di.snapDismiss()
    }
}
