/*
 * Adds the given view to the buttons container held by a default dialog binding.
 */
package fi.hs.android.dialogs

import android.view.View
import fi.hs.android.dialogs.databinding.DialogsDefaultBinding

internal object BindingAddToButtons : (DialogsDefaultBinding, View) -> Unit {
    override fun invoke(b: DialogsDefaultBinding, view: View) {
        b.buttons.addView(view)
    }

}
