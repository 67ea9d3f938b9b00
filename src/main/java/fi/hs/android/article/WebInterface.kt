package fi.hs.android.article

import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

/**
 * A web interface for the totalhtml web view to allow communication back to the app.
 *
 * Message structure contains a prefix for states of the messages.
 *
 * embedded-widget:is-consuming-both-scroll-events
 * embedded-widget:is-not-consuming-both-scroll-events
 */
class WebInterface(private val listener: Listener? = null) {

    @Keep // Prevent obfuscation as it needs to be accessed using reflection by Gson Message class
    class Message {
        var action: String? = null
        var podcast: Podcast? = null
    }

    @Keep // Prevent obfuscation as it needs to be accessed using reflection by Gson Podcast class
    class Podcast {
        var title: String? = null
        var subtitle: String? = null
        var url: String? = null
    }

    /**
     * Called by page JavaScript on a WebView bridge thread, not the main thread, so listener
     * callbacks run there too.
     */
    @JavascriptInterface
    @Suppress("unused")
    fun postMessage(jsonMessage: String) {
        try {
            Gson().fromJson(jsonMessage, Message::class.java).let {
                // An action takes precedence over a podcast. A message that has both only triggers
                // the action.
                if (it.action != null) {
                    logger.debug { "postMessage action = ${it.action}" }

                    val eventName = "embedded-widget"
                    val isConsumingBothScrollEventsWebEvent = "$eventName:is-consuming-both-scroll-events"
                    val isNotConsumingBothScrollEventsWebEvent = "$eventName:is-not-consuming-both-scroll-events"

                    when {
                        // Matching is exact and case sensitive. Any other action is ignored
                        // silently.
                        it.action.equals(isConsumingBothScrollEventsWebEvent) -> listener?.onIsConsumingBothScrollEvents()
                        it.action.equals(isNotConsumingBothScrollEventsWebEvent) -> listener?.onIsNotConsumingScrollEvents()
                        else -> {
                        }
                    }
                } else if (it.podcast != null) {
                    // Podcast fields may each be null and are passed on unchanged.
                    listener?.onPodcast(it.podcast?.title, it.podcast?.subtitle, it.podcast?.url)
                } else {
                    logger.debug { "Unknown message" }
                }
            }

        } catch (e: JsonSyntaxException) {
            logger.debug { "Invalid json $jsonMessage" }
        }
    }

    interface Listener {
        fun onIsConsumingBothScrollEvents()
        fun onIsNotConsumingScrollEvents()
        fun onPodcast(title: String?, subtitle: String?, url: String?)
    }
}
