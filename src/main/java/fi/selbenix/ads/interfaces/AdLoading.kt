package fi.selbenix.ads.interfaces

import fi.selbenix.ads.Ad
import java.io.File
import java.net.URL

/**
 * Loads ad packages into a container directory and answers what is there.
 */
interface AdLoading {
    fun deleteAd(identifier: String, containerDir: File)

    fun deleteContainer(containerDir: File)

    fun getAd(identifier: String, containerDir: File): Ad?

    fun hasLoadedAd(identifier: String, containerDir: File): Boolean

    fun isLoadingAd(identifier: String, containerDir: File): Boolean

    fun loadAd(identifier: String, url: URL, expectedLength: Long, containerDir: File)
}
