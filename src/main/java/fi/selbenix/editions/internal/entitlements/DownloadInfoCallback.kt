package fi.selbenix.editions.internal.entitlements

/**
 * Gets the download info of an issue, or null with the exception and error.
 */
internal fun interface DownloadInfoCallback {
    fun completion(
        downloadInfo: DistDownloadInfo?,
        exception: Exception?,
        error: DistDownloadInfoNetworkGateway.Error?
    )
}
