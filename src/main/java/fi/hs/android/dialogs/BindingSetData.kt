/*
 * Assigns a dialog configuration, which may be null, to the data variable of a default dialog
 * binding.
 */
package fi.hs.android.dialogs

import fi.hs.android.common.api.providers.NativeDialogConfiguration
import fi.hs.android.dialogs.databinding.DialogsDefaultBinding

internal object BindingSetData : (DialogsDefaultBinding, NativeDialogConfiguration?) -> Unit {
    override fun invoke(b: DialogsDefaultBinding, configuration: NativeDialogConfiguration?) {
        b.data = configuration
    }

}
