/*
 * Singleton click listener that dismisses the clicked dialog through snapDismiss, whichever button
 * was pressed.
 */
package fi.hs.android.common.ui.dialog

import android.content.DialogInterface

@Suppress("RedundantVisibilityModifier", "Reformat")
object SnapDismissOnClickListener :
    DialogInterface.OnClickListener by DialogInterface.OnClickListener({ dialogInterface, _ ->
        dialogInterface.snapDismiss()
    })
