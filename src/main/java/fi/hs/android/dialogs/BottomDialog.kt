/*
 * Builds a bottom dialog from a native or web-view configuration and passes the result to
 * callback. Both builders share the onCreated hook, which shows the dialog and then restyles its
 * window. If the dialog has no window, it is neither shown nor restyled, yet callback still runs.
 * The native path adds factories that inflate the dialog and button layouts and wire data, text
 * and listeners into their bindings.
 */
package fi.hs.android.dialogs

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import fi.hs.android.common.api.auth.SafeManager
import fi.hs.android.common.api.providers.DialogConfiguration
import fi.hs.android.common.api.providers.NativeDialogConfiguration
import fi.hs.android.common.api.providers.WebViewDialogConfiguration
import fi.hs.android.dialogs.databinding.DialogsBottomDialogBinding
import fi.hs.android.dialogs.databinding.DialogsBottomDialogButtonBinding
import fi.hs.android.personal.getContext

internal fun createBottomDialog(
  safeManager: SafeManager,
  context: Context,
  configuration: DialogConfiguration,
  callback: (Dialog) -> Unit,
) {
  // Shows the dialog full width, anchored to the bottom of the screen
  val onCreated: (Dialog) -> Unit = {
    it.window?.let { window ->
      it.show()
      val layoutParams = WindowManager.LayoutParams()
      // Starts from the current attributes so only the fields set below change.
      layoutParams.copyFrom(window.attributes)
      layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
      layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
      layoutParams.gravity = Gravity.BOTTOM
      layoutParams.horizontalMargin = 0F
      layoutParams.verticalMargin = 0F
      window.attributes = layoutParams
      // Drops the window's own background drawable so the window draws nothing behind the layout.
      window.setBackgroundDrawable(null)
    }
    callback(it)
  }
  // A configuration of any other type matches no branch, so no dialog is built and callback never
  // runs.
  when (configuration) {
    is NativeDialogConfiguration -> {
      createNativeDialog(context, configuration, bindingDelegateFactory {
        // Inflated with no parent view.
        createNativeDialogBindingDelegate(DialogsBottomDialogBinding.inflate(it, null),
            addButton = { binding, view -> binding.buttons.addView(view) },
            setData = { binding, configuration -> binding.data = configuration },
            setDismissListener = { binding, listener ->
              binding.dismissListener = listener
            }
        )
      }, bindingDelegateFactory {
        createButtonBindingDelegate(DialogsBottomDialogButtonBinding.inflate(it),
            setDefaultLook = { binding, defaultLook ->
              binding.defaultLook = defaultLook
            },
            setText = { binding, text -> binding.text = text(getContext(binding)) },
            setClickListener = { binding, listener ->
              binding.clickListener = listener
            }
        )
      }, onCreated)
    }
    is WebViewDialogConfiguration -> {
      createWebViewDialog(safeManager, context, configuration, onCreated)
    }
  }
}
