/*
 * Sets a button binding's text by calling the supplied text function with the Context obtained
 * from that binding.
 */
package fi.hs.android.dialogs

import android.content.Context
import fi.hs.android.dialogs.databinding.DialogsButtonBinding
import fi.hs.android.personal.getContext

internal object ButtonText : (DialogsButtonBinding, (Context) -> String) -> Unit {
    override fun invoke(binding: DialogsButtonBinding, text: (Context) -> String) {
        binding.text = text(getContext(binding))
    }

}
