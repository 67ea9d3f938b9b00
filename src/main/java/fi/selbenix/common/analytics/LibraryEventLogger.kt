package fi.selbenix.common.analytics

import android.content.Context
import org.json.JSONObject

/**
 * Logs the analytics events of a library and keeps the attributes added to every event.
 */
interface LibraryEventLogger {
    fun onCreate(context: Context)

    fun onEvent(event: Event)

    fun startSession()

    fun endSession()

    fun resumeSession()

    fun setSignedIn(isSignedIn: Boolean)

    fun setGlobalAttributes(globalAttributes: JSONObject?)

    fun addExternalAttributes(externalAttributes: Map<String, @JvmSuppressWildcards Any>)

    fun removeExternalAttribute(attributeName: String)
}
