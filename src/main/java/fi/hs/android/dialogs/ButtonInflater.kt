/*
 * Inflates a button layout and passes the new binding to createButtonBindingDelegate, along with
 * the helpers that set its default look, text and click listener.
 */
package fi.hs.android.dialogs

import android.view.LayoutInflater
import fi.hs.android.dialogs.databinding.DialogsButtonBinding

internal object ButtonInflater : (LayoutInflater) -> ButtonBindingDelegate {
    override fun invoke(inflater: LayoutInflater): ButtonBindingDelegate {
        return createButtonBindingDelegate(
            DialogsButtonBinding.inflate(inflater),
            ButtonDefaultLook,
            ButtonText,
            ButtonClickListener
        )
    }

}
