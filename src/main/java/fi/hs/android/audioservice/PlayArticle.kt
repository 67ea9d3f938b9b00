package fi.hs.android.audioservice

import android.net.Uri
import android.text.Html
import com.fenravo.android.HtmlCompat
import fi.hs.android.common.api.model.Article
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

internal class PlayArticle(
    private val article: Article,
    private val service: AudioService
) : () -> Unit {
    override fun invoke() {

        val paragraphs = arrayListOf<String?>()

        // Story logo (if any)
        article.storyLogo?.let { text ->
            paragraphs.add(text.takeIf { it.isNotBlank() }?.let { "$it: " })
        }

        // Title
        paragraphs.add(article.mainHeader)
        // Ingress
        paragraphs.add(article.ingress)
        // Body
        paragraphs.addAll(with(service) { article.body.bodyText })

        // Null entries, including a blank story logo, are dropped; if nothing remains, the empty
        // result becomes null.
        var contentHtml = paragraphs.filterNotNull().joinToString(separator = "\n\n") { paragraph ->
            "<p>$paragraph</p>"
        }.takeIf { it.isNotEmpty() }

        // With no text at all, no audio source is created and nothing plays.
        if (contentHtml != null) {
            val content = HtmlCompat.fromHtml(contentHtml, Html.FROM_HTML_MODE_LEGACY).toString()

            // Shorten the text when TTS text length limiting is on.
            var limitedContent: String? = null

            // With limiting off, the full text is used.
            if (!service.unpersistedSettings.limitTtsTextLength.value) limitedContent = content

            if (limitedContent == null) {
                // minOf keeps short text whole; 1000 characters become the first 301, and 120 stay
                // 120.
                limitedContent = content.substring(0, minOf(content.length, 301))
            }

            // If the user does not have permission to read the full article, truncate the text.
            val chunks = if (service.userEntitlements.shouldShowHardPaywall(article)) {
                // Only the first piece of the 200 split is kept, so paywalled users hear a short
                // snippet.
                listOf(
                    splitStringAtWordBoundary(limitedContent, 200).first()
                )
            } else {
                splitStringAtWordBoundary(limitedContent, 30000)
            }

            // chunks now is a chunked list for ReadSpeaker, <=30000 chars per chunk.

            val okHttpClients = chunks.map { text ->
                val settings = service.settings
                val settingsTimeoutInMinutes = 1L
                OkHttpClient.Builder().run {
                    connectTimeout(settingsTimeoutInMinutes, TimeUnit.MINUTES)
                    readTimeout(settingsTimeoutInMinutes, TimeUnit.MINUTES)
                    retryOnConnectionFailure(false)
                    followRedirects(true)
                    followSslRedirects(true)
                    // Each client carries its own chunk text in the interceptor, so there is one
                    // client per chunk.
                    addInterceptor(ReadSpeakerInterceptor(text, settings, service))
                    build()
                }
            }

            val audioSource = service.player.createAudioSource()
            // Every chunk uses the same URL, and chunks are queued in split order.
            okHttpClients.forEach { client ->
                val url = service.getString(R.string.audio_readspeaker_request_url).let(Uri::parse)
                audioSource.add(service, client, url)
            }

            // If the article is hard paywalled, after the snippet audio we'll have the paywall message followed by "moving to next article" message.
            if (service.userEntitlements.shouldShowHardPaywall(article)) {

                // This sound marks end of the previous article and beginning of the snippet.
                audioSource.add(service, R.raw.audio_start_signal_long)

                audioSource.add(service, R.raw.audio_paywall)

                // If this is not the last article:
                // after the paywall message there is the "moving to next article" message
                if (!service.isInPlaylistLastArticle) {
                    // On the last article, playback ends after the paywall message.
                    audioSource.add(service, R.raw.audio_moving_to_next_article)
                }

                // Report to analytics that the pay wall message has started to play.
                audioSource.onAudioSourcePlayStarted {
                    // The callback fires for each started item, but only the paywall message is
                    // reported; a missing playlist item sends the text "null".
                    if (it == R.raw.audio_paywall) {
                        service.analytics.sendEvent(
                            "audio",
                            "audio-paywall",
                            "${service.statusService.currentPlaylistItem?.id}"
                        )
                    }
                }
            } else if (!service.isInPlaylistLastArticle) {
                // This sound marks end of the previous article and beginning of the next.
                audioSource.add(service, R.raw.audio_start_signal_short)
                // On the last article, nothing follows the content.
                audioSource.add(service, R.raw.audio_next_article)
            }
            // addOnNonFatalError registers the short signal, then the next-article sound, before
            // play starts.
            audioSource
                .addOnNonFatalError(service, R.raw.audio_start_signal_short)
                .addOnNonFatalError(service, R.raw.audio_next_article)
                .play()

        }
    }
}
