package fi.hs.android.common.api.providers

import android.app.Dialog
import android.content.Context
import androidx.annotation.StringRes
import com.fenravo.android.readOnlyProperty
import kotlin.properties.ReadOnlyProperty

interface DialogProvider {
    /**
     * Here the callback is required, while bottomDialog and loginDialog default to a no-op.
     */
    fun defaultDialog(context: Context, config: DialogConfiguration, callback: (Dialog) -> Unit)

    fun bottomDialog(context: Context, config: DialogConfiguration, callback: (Dialog) -> Unit = {})

    /**
     * May return null, in which case there is no dialog to show.
     */
    fun landingPageSelectorDialog(context: Context): Dialog?

    fun loginDialog(context: Context, callback: (Dialog) -> Unit = {})
}

/** Delegate yielding a reader that resolves the string resource [res] with a given context. */
fun resReader(@StringRes res: Int): ReadOnlyProperty<Any, (Context) -> String> =
    readOnlyProperty { _: Any -> { context: Context -> context.getString(res) } }

/** Like [resReader], but the reader yields null when [res] is null. */
fun optResReader(@StringRes res: Int?): ReadOnlyProperty<Any, (Context) -> String?> =
    readOnlyProperty { _: Any -> { context: Context -> res?.let { context.getString(it) } } }
