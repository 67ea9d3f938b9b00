/*
 * Callable that forwards a captured content feed state to ContentFeedState: READY and FAILED call
 * the matching handlers, and WAITING is treated as an assertion failure.
 */
package fi.selbenix.booklibraryui

import fi.selbenix.common.DebugUtils
import fi.selbenix.common.Log
import fi.selbenix.common.RAssert

internal class ContentFeedStateCheck(private val state: ContentFeedState.State) : () -> Unit {
    override fun invoke() {
        when (state) {
            ContentFeedState.State.READY -> ContentFeedState.onContentFeedReady()
            ContentFeedState.State.FAILED -> ContentFeedState.onContentFeedFetchFailed()
            ContentFeedState.State.WAITING -> {
                // With hard assertions on, WAITING throws AssertionError; otherwise the failure is
                // logged and a stack trace printed through DebugUtils, and execution continues.
                if (RAssert.hardAssertionsEnabled) {
                    throw AssertionError("Assertion failure!")
                } else {
                    Log.error(BooksFeedAssertionMessage)
                    DebugUtils.printStackTrace(2)
                }
            }
        }
    }
}
