package fi.selbenix.editions.internal.util

import android.content.Context

/**
 * Reads the editions' strings from the app's resources.
 */
class LocaleContext(private val context: Context) {
    fun getString(resId: Int, vararg formatArgs: Any?): String = context.getString(resId, *formatArgs)
}
