/*
 * Rewrites each request into a form POST carrying the text to synthesize with voice, language,
 * format, volume and other fields from Android resources, plus the speech rate from user settings.
 * If the server answers 307 with a location header, that response is closed and a new GET to the
 * given address is sent with the original headers.
 */
package fi.hs.android.audioservice

import android.content.Context
import fi.hs.android.common.api.settings.Settings
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class ReadSpeakerInterceptor(
    private val text: String,
    private val settings: Settings,
    private val context: Context
):
        Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBody = FormBody.Builder()
                .add("customerid", context.getString(R.string.audio_readspeaker_customer_id))
                .add("text", text)
                .add("lang", context.getString(R.string.audio_readspeaker_language))
                .add("stattype", context.getString(R.string.audio_readspeaker_stat_type))
                .add("audioformat", context.getString(R.string.audio_readspeaker_audio_format))
                .add("url", context.getString(R.string.audio_readspeaker_url))
                .add("voice", context.getString(R.string.audio_readspeaker_voice))
                .add("volume", context.resources.getInteger(R.integer.audio_readspeaker_volume).toString())
                .add("speed", settings.textToSpeechRate.toString())
                .build()
        // The original URL and headers are kept; only the method and body change.
        val request = chain.request().newBuilder()
                .post(requestBody)
                .build()
        // Follow a temporary redirect to the address in the location header
        return chain.proceed(request).let {
            // Any other status, or a 307 lacking a location header, returns the first response
            // unchanged.
            it.takeIf { it.code == 307 }?.header("location")?.let { location ->
                it.close()
                // Request.Builder defaults to GET, so the redirect carries no form body.
                val redirectRequest = Request.Builder()
                        .url(location)
                        .headers(request.headers)
                        .build()
                chain.proceed(redirectRequest)
            } ?: it
        }

    }
}
