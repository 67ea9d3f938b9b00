/*
 * Builds the log text that names the origin which asked for a geolocation prompt.
 */
package fi.hs.android.common.webview

private class GeolocationPromptMessage(val origin: String) : () -> String {
    override fun invoke() = "onGeolocationPermissionsShowPrompt($origin)"
}
