/*
 * Contract for downloading the ad selector, with an etag and a listener to notify.
 */
package fi.selbenix.ads.interfaces

interface ISlotAdSelectorDownloader {
    fun download()

    fun setEtag(etag: String?)

    fun setListener(listener: SlotAdSelectorDownloaderListener)
}
