/*
 * Defines the interfaces that a native dialog and its buttons are driven through. Each one exposes
 * its ViewDataBinding and takes its data, text and listeners through setters.
 */
package fi.hs.android.dialogs

import android.content.Context
import android.view.View
import androidx.databinding.ViewDataBinding
import fi.hs.android.common.api.providers.NativeDialogConfiguration

/**
 * A dialog part over a binding, independent of the binding's layout.
 */
interface BindingDelegate {
    val binding: ViewDataBinding
}

interface ButtonBindingDelegate : BindingDelegate {
    fun setDefaultLook(isDefaultLook: Boolean)
    /**
     * The text is a function of Context rather than a string, so it is produced only once a
     * Context is supplied.
     */
    fun setText(text: (Context) -> String)
    fun setClickListener(clickListener: View.OnClickListener?)
}

interface NativeDialogBindingDelegate : BindingDelegate {
    fun setData(data: NativeDialogConfiguration?)
    fun setDismissListener(listener: View.OnClickListener?)
    fun addButton(view: View)
}
