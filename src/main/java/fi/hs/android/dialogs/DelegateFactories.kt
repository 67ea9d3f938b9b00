package fi.hs.android.dialogs

import androidx.appcompat.app.AlertDialog
import android.view.LayoutInflater

/**
 * Inflates the default dialog layout for each native dialog.
 */
val bindingDelegateFactory: (LayoutInflater) -> NativeDialogBindingDelegate = BindingInflater

/**
 * Inflates one default button for each configured button.
 */
val buttonDelegateFactory: (LayoutInflater) -> ButtonBindingDelegate = ButtonInflater

internal fun createSingleChoiceDialog(
    title: String,
    items: List<String>,
    checkedIndex: Int,
    callback: (Int) -> Unit,
): (AlertDialog.Builder) -> AlertDialog.Builder = SingleChoiceBuilderAction(title, items, checkedIndex, callback)
