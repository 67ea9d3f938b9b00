/*
 * Dismissing click listener like SnapDismissOnClickListener, but declared public explicitly; it
 * calls snapDismiss and ignores which button was pressed.
 */
package fi.hs.android.common.ui.dialog

import android.content.DialogInterface

@Suppress(
    "RedundantSuppression",
    "RedundantVisibilityModifier", "Reformat")
public object SnapDismissOnClickListener2 :
    DialogInterface.OnClickListener by DialogInterface.OnClickListener({ dialogInterface, _ ->
        dialogInterface.snapDismiss()
    })
