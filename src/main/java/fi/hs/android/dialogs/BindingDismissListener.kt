/*
 * Stores a click listener as the dismiss listener variable of a default dialog binding, passing
 * null through unchanged.
 */
package fi.hs.android.dialogs

import android.view.View
import fi.hs.android.dialogs.databinding.DialogsDefaultBinding

internal object BindingDismissListener : (DialogsDefaultBinding, View.OnClickListener?) -> Unit {
    override fun invoke(b: DialogsDefaultBinding, clickListener: View.OnClickListener?) {
        b.dismissListener = clickListener
    }
}
