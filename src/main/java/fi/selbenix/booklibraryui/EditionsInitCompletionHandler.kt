/*
 * Maps an Editions init completion onto the content feed flow: WAITING only logs a debug message,
 * FAILED reports the feed fetch as failed, and COMPLETED runs the captured ContentFeedStateCheck,
 * so the chosen feed state is applied only after init completes.
 */
package fi.selbenix.booklibraryui

import fi.selbenix.booklibrary.library.EditionsInitToken
import fi.selbenix.common.Log

internal class EditionsInitCompletionHandler(private val checkBooksFeedState: ContentFeedStateCheck) : (EditionsInitToken.InitCompletion) -> Unit {
    override fun invoke(initCompletion: EditionsInitToken.InitCompletion) {
        when (initCompletion) {
            EditionsInitToken.InitCompletion.WAITING -> {
                Log.debug(EditionsInitWaitingMessage)
            }
            EditionsInitToken.InitCompletion.FAILED -> {
                ContentFeedState.onContentFeedFetchFailed()
            }
            EditionsInitToken.InitCompletion.COMPLETED -> checkBooksFeedState()
        }
    }
}
