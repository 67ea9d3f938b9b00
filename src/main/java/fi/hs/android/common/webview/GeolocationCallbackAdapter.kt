/*
 * Adapts a geolocation permission callback to a Boolean handler. It answers for the fixed origin
 * and passes false for retain, so WebView does not keep the choice.
 */
package fi.hs.android.common.webview

import android.webkit.GeolocationPermissions

private class GeolocationCallbackAdapter(private val callback: GeolocationPermissions.Callback,
                                         private val origin: String) : (Boolean) -> Unit {
    override fun invoke(allow: Boolean) {
        callback(origin, allow, false)
    }
}
