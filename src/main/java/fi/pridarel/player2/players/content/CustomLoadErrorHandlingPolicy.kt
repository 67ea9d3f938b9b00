/*
 * An ExoPlayer load error policy that stops retrying on HTTP 403 by returning C.TIME_UNSET. Every
 * other error gets the default retry delay.
 */
package fi.pridarel.player2.players.content

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy

/**
 * The constructor argument passes straight to DefaultLoadErrorHandlingPolicy as its minimum
 * loadable retry count.
 */
class CustomLoadErrorHandlingPolicy(i: Int) : DefaultLoadErrorHandlingPolicy(i) {
    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
        val exception = loadErrorInfo.exception
        return when {
            // HTTP 403 is not retried
            exception is HttpDataSource.InvalidResponseCodeException && exception.responseCode == 403 -> C.TIME_UNSET
            else -> super.getRetryDelayMsFor(loadErrorInfo)
        }
    }
}
