/*
 * Handles the end of the appconfig download and drives the remaining library setup from the held
 * appconfig. With one present it configures each feature, forwards the raw JSON, points the
 * content feed download at the configured URL, installs a new BookMetadataProvider, then continues
 * configuration and starts the feed download; without one the feed is reported FAILED.
 */
package fi.selbenix.booklibraryui

import fi.selbenix.booklibraryui.metadata.BookMetadataProvider
import fi.selbenix.common.Log
import fi.selbenix.common.appconfig.AppconfigHolder
import fi.selbenix.common.networking.EtagDownload

internal object RefreshContentResultHandler : (EtagDownload.Result) -> Unit {
    override fun invoke(downloadResult: EtagDownload.Result) {
        Log.debug(AppconfigDownloadedMessage(downloadResult))

        // Set before any check, so it becomes true even when no appconfig is held.
        BookLibraryController.initialContentFetchCompleted = true

        val appConfig = AppconfigHolder.appconfig
        if (appConfig != null) {
            // Only SUCCESS moves the feed to waiting for update; other results still configure
            // everything from the previously held appconfig.
            if (downloadResult == EtagDownload.Result.SUCCESS) {
                ContentFeedState.onContentFeedWaitingForUpdate()
            }

            BookLibraryController.configureEventLogging(appConfig)
            BookLibraryController.configureRatingsProvider(appConfig)
            BookLibraryController.configureReadingListSync(appConfig)
            BookLibraryController.configurePositionSync(appConfig)
            BookLibraryController.configureReadBooksListSync(appConfig)
            BookLibraryController.configureRecommendations(appConfig)

            val appconfigJsonString = AppconfigHolder.appconfigJsonString
            if (appconfigJsonString != null) {
                BookLibraryController.updateBookLibraryAppconfig(appconfigJsonString)

                val configDataCallback = BookLibraryController.appconfigDataCallback
                configDataCallback?.invoke(appconfigJsonString)
            }

            BookLibraryController.libraryContentFeedDownload.setUrl(appConfig.appContentUrl)

            // Replaced on every call with one built from this appconfig's prefix URLs and the
            // controller's cache directory, executors and networking.
            Provider.bookMetadataProvider.set(
                BookMetadataProvider(
                    appConfig.bookPrefixUrl,
                    appConfig.albumPrefixUrl,
                    appConfig.playlistPrefixUrl,
                    BookLibraryController.cacheDir,
                    BookLibraryController.mainExecutor,
                    BookLibraryController.backgroundExecutor,
                    BookLibraryController.appdataNetworking,
                    BookLibraryController.appdataNetworking
                )
            )

            BookLibraryController.continueBookLibraryConfiguration(appConfig)
            BookLibraryController.downloadLibraryContentFeed()
        } else {
            // With no appconfig nothing can be configured, so the feed is marked FAILED whatever
            // the download result was.
            BookLibraryController.checkContentFeedState(ContentFeedState.State.FAILED)
        }
    }
}
