/*
 * Sets the click listener variable of a button binding, storing a null listener as given.
 */
package fi.hs.android.dialogs

import android.view.View
import fi.hs.android.dialogs.databinding.DialogsButtonBinding

internal object ButtonClickListener : (DialogsButtonBinding, View.OnClickListener?) -> Unit {
    override fun invoke(binding: DialogsButtonBinding, clickListener: View.OnClickListener?) {
        binding.clickListener = clickListener
    }

}
