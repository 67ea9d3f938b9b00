/*
 * Wraps a MediaGalleryCaptionHandler as a no-argument function whose invocation calls its hide().
 */
package fi.hs.android.mediagallery

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to MediaGalleryCaptionHandler.hide()
class HideFunctionReference(receiver: Any) :
    FunctionReferenceImpl(0, receiver, MediaGalleryCaptionHandler::class.java, "hide", "hide()V", 0),
    Function0<Any?> {
    /**
     * The receiver must be a MediaGalleryCaptionHandler, or the cast throws ClassCastException.
     */
    override fun invoke() {
        (receiver as MediaGalleryCaptionHandler).hide()
    }
}
