/*
 * A process-wide slot for the download info provider: setDownloadInfoProvider overwrites it, null
 * included, and getDownloadInfoProvider reads it.
 */
package fi.selbenix.editions.internal.entitlements

/**
 * The app's DistDownloadInfoProvider, once configured.
 */
internal object DistDownloadInfoProviderHolder {
    private var downloadInfoProvider: DistDownloadInfoProvider? = null

    fun setDownloadInfoProvider(provider: DistDownloadInfoProvider?) {
        downloadInfoProvider = provider
    }

    /**
     * Null until a provider has been set.
     */
    fun getDownloadInfoProvider(): DistDownloadInfoProvider? = downloadInfoProvider
}
