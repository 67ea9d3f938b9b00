/*
 * Callback receiving the downloaded ad selector JavaScript and its etag, which may be null.
 */
package fi.selbenix.ads.interfaces

interface SlotAdSelectorDownloaderListener {
    fun onAdSelectorDownloaded(adSelectorJavascript: String, etag: String?)
}
