package fi.selbenix.ads.interfaces

import fi.selbenix.common.interfaces.IUrlDownloadQueue
import fi.selbenix.common.interfaces.UrlDownloadFactory

/**
 * The networking of the ad and analytics code: a download queue that also makes its downloads.
 */
abstract class IAppdataNetworking : IUrlDownloadQueue, UrlDownloadFactory {
    abstract fun getEventStorePlugin(): EventStorePlugin

    abstract fun setSendNetworkAnalytics(sendAnalytics: Boolean)
}
