package fi.selbenix.maggio.reader.model

import android.content.Context
import fi.selbenix.maggio.reader.rendering.IssueRenderingLifecycle

/**
 * The issue variants this device can show, best first, for asking the server for a download.
 * The natively rendered variants need the native renderer libraries.
 */
object VariantConfigurator {
    @JvmStatic
    fun buildPrioritizedSupportedVariantsList(context: Context): Array<String> =
        if (IssueRenderingLifecycle.loadNativeLibraries()) arrayOf("m2021", "m2017") else emptyArray()
}
