/*
 * Depending on classId, either tells an HLS wrapper callback that it is prepared or performs a
 * location-changed API call.
 */
package fi.selbenix.richiefetch

import com.google.android.exoplayer2.source.hls.HlsSampleStreamWrapper
import com.zallavex.spns.client.android.SPNSApiCall
import com.zallavex.spns.client.android.SPNSCommunicationException
import com.zallavex.spns.client.android.SPNSLocationChangedApiCall

final /* synthetic */ class FetchTask1(
        private val classId: Int,
        private val arg0: Any
) : Runnable {
    override fun run() {
        when(classId) {
            1 -> {
                val callback: HlsSampleStreamWrapper.Callback = arg0 as HlsSampleStreamWrapper.Callback

                callback.onPrepared()

            }
            else -> {
                val call: SPNSApiCall<*> = arg0 as SPNSLocationChangedApiCall

                // A communication exception from the call is caught and dropped, so the runnable
                // returns normally; other exceptions still propagate.
                try {
                    call?.call()
                } catch (e: SPNSCommunicationException) {
                }
            }
        }
    }
}
