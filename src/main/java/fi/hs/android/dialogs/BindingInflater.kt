package fi.hs.android.dialogs

import android.view.LayoutInflater
import fi.hs.android.common.ui.addScrollPossibleIndicators
import fi.hs.android.dialogs.databinding.DialogsDefaultBinding

internal object BindingInflater : (LayoutInflater) -> Any {
    override fun invoke(inflater: LayoutInflater): Any {
        // Inflates the default dialog layout, attaches the scroll shadows, then wraps it with the
        // three binding setters below.
        return DialogsDefaultBinding.inflate(inflater).apply {
            scrollView.addScrollPossibleIndicators(topShadow, bottomShadow)
        }.createNativeDialogBindingDelegate(
            BindingAddToButtons,
            BindingSetData,
            BindingDismissListener
        )
    }

}
