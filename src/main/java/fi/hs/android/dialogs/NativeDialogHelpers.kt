/*
 * Builds an alert dialog whose content comes from a binding delegate, with one inflated button
 * view for each configured button. The two factory helpers turn a concrete ViewDataBinding and
 * plain functions into ButtonBindingDelegate and NativeDialogBindingDelegate objects, so
 * createNativeDialog only works through those interfaces. createNativeDialog gets a
 * LayoutInflater, wires the dismiss listener, inflates and sets up each button, adds the button
 * roots, sets the data and then passes the dialog to the caller. A button click runs its
 * configured action and then dismisses the dialog.
 */
package fi.hs.android.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.ViewDataBinding
import fi.hs.android.common.api.providers.DialogButton
import fi.hs.android.common.api.providers.NativeDialogConfiguration
import fi.hs.android.common.ui.dialog.alertDialogBuilder
import fi.hs.android.common.ui.dialog.snapDismiss

/**
 * Each call to the returned function runs createDelegate again, so every call gives a new delegate
 * rather than a shared one.
 */
fun <T : BindingDelegate> bindingDelegateFactory(createDelegate: (LayoutInflater) -> T): (LayoutInflater) -> T {
    return { inflater -> createDelegate(inflater) }
}

/**
 * The returned object keeps the given binding and forwards each interface call to the matching
 * function, passing that binding as the first argument.
 */
fun <T : ViewDataBinding> createButtonBindingDelegate(
    binding: T,
    setDefaultLook: (T, Boolean) -> Unit,
    setText: (T, (Context) -> String) -> Unit,
    setClickListener: (T, View.OnClickListener?) -> Unit
): ButtonBindingDelegate {
    return object : ButtonBindingDelegate {
        override val binding: ViewDataBinding
            get() = binding

        override fun setDefaultLook(isDefaultLook: Boolean) {
            setDefaultLook(binding, isDefaultLook)
        }

        override fun setText(text: (Context) -> String) {
            setText(binding, text)
        }

        override fun setClickListener(clickListener: View.OnClickListener?) {
            setClickListener(binding, clickListener)
        }
    }
}

/**
 * Follows the same forwarding pattern as the button delegate, so the supplied functions decide how
 * the binding shows the data, the listener and the added views.
 */
fun <T : ViewDataBinding> createNativeDialogBindingDelegate(
    binding: T,
    addButton: (T, View) -> Unit,
    setData: (T, NativeDialogConfiguration?) -> Unit,
    setDismissListener: (T, View.OnClickListener?) -> Unit
): NativeDialogBindingDelegate {
    return object : NativeDialogBindingDelegate {
        override val binding: ViewDataBinding
            get() = binding

        override fun setData(data: NativeDialogConfiguration?) {
            setData(binding, data)
        }

        override fun setDismissListener(listener: View.OnClickListener?) {
            setDismissListener(binding, listener)
        }

        override fun addButton(view: View) {
            addButton(binding, view)
        }
    }
}

/**
 * Creates a native dialog from the configuration, with a button view for each configured button
 */
fun createNativeDialog(
    ctx: Context,
    data: NativeDialogConfiguration,
    delegateFactory: (LayoutInflater) -> NativeDialogBindingDelegate,
    buttonFactory: (LayoutInflater) -> ButtonBindingDelegate,
    dialogCreated: (Dialog) -> Unit
) {
    val dialog = ctx.alertDialogBuilder()

    val inflater: LayoutInflater
    // The getSystemService overload that takes a class exists only from API 23 (M). Older devices
    // look the service up by its string name and cast the result.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        inflater = ctx.getSystemService(LayoutInflater::class.java)
    } else {
        inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    val delegate = delegateFactory(inflater)
    // The listener captures dialog, which is why the builder is created before the delegate.
    delegate.setDismissListener(View.OnClickListener { dialog.snapDismiss() })

    // buttonFactory runs once per configured button, so each button gets its own inflated binding.
    // Roots are added in list order, and an empty list adds no buttons.
    data.buttons.map { buttonConf: DialogButton ->
        buttonFactory(inflater).also {
            it.setDefaultLook(buttonConf.isDefault)
            it.setText(buttonConf.text)
            // Inside this listener, it is the clicked View passed to onClick, not the button
            // delegate.
            it.setClickListener(View.OnClickListener {
                buttonConf.onClick(it)
                dialog.snapDismiss()
            })
        }
    }.map { buttonDelegate ->
        buttonDelegate.binding.root
    }.forEach { buttonRoot ->
        delegate.addButton(buttonRoot)
    }

    // Data is set after all buttons are added. The root is attached to the dialog only after that,
    // so the caller receives content that already holds the buttons and the data.
    delegate.setData(data)
    val content: View = delegate.binding.root
    dialog.setView(content)
    dialogCreated(dialog)
}
