/*
 * Sets the default look flag of a button binding to the given boolean.
 */
package fi.hs.android.dialogs

import fi.hs.android.dialogs.databinding.DialogsButtonBinding

internal object ButtonDefaultLook : (DialogsButtonBinding, Boolean) -> Unit {
    override fun invoke(binding: DialogsButtonBinding, defaultLook: Boolean) {
        binding.defaultLook = defaultLook
    }

}
