package fi.hs.android.dialogs

import android.view.LayoutInflater
import fi.hs.android.dialogs.databinding.DialogsButtonBinding

internal object ButtonInflater : (LayoutInflater) -> Any {
    override fun invoke(inflater: LayoutInflater): Any {
        // Inflates one button layout and wraps it with the look, text and click setters.
        return DialogsButtonBinding.inflate(inflater).createButtonBindingDelegate(
            ButtonDefaultLook,
            ButtonText,
            ButtonClickListener
        )
    }

}
