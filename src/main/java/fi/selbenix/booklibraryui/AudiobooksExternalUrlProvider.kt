package fi.selbenix.booklibraryui

import fi.selbenix.audiobooks.ExternalUrlProvider
import fi.selbenix.common.Optional
import fi.selbenix.common.promise.ProviderCurrentValueWrapper
import java.net.URL

/**
 * An [ExternalUrlProvider] that provides access to external resources that might come as part of
 * our appconfig. If no appconfig is available, the requested URL is null.
 */
class AudiobooksExternalUrlProvider : ExternalUrlProvider {
    private val bookLibraryAppconfig: ProviderCurrentValueWrapper<Optional<BookLibraryAppconfig?>> = Provider.bookLibraryAppconfig

    override val licenseUrl: URL?
        // Null when the appconfig has not loaded, is empty, or has no license URL.
        get() = bookLibraryAppconfig.value?.value?.licenseUrl
}
