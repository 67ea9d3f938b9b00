/*
 * Inflates the default dialog layout and passes the binding to createNativeDialogBindingDelegate,
 * together with the helpers that add buttons, set data and set the dismiss listener.
 */
package fi.hs.android.dialogs

import android.view.LayoutInflater
import fi.hs.android.common.ui.addScrollPossibleIndicators
import fi.hs.android.dialogs.databinding.DialogsDefaultBinding

internal object BindingInflater : (LayoutInflater) -> NativeDialogBindingDelegate {
    override fun invoke(inflater: LayoutInflater): NativeDialogBindingDelegate {
        // Each call inflates a new binding.
        return createNativeDialogBindingDelegate(
            DialogsDefaultBinding.inflate(inflater).apply {
                scrollView.addScrollPossibleIndicators(topShadow, bottomShadow)
            },
            BindingAddToButtons,
            BindingSetData,
            BindingDismissListener
        )
    }

}
