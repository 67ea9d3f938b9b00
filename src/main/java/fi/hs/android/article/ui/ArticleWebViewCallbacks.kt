package fi.hs.android.article.ui

import android.content.Context
import fi.hs.android.article.WebInterface
import fi.hs.android.common.api.providers.ComponentProvider

/**
 * Answers the messages of an embed in an article: a podcast starts playing and its player opens.
 * Scroll consumption messages need nothing here.
 */
class ArticleWebViewCallbacks(
    private val componentProvider: ComponentProvider,
    private val context: Context,
) : WebInterface.Listener {

    override fun onPodcast(title: String?, subtitle: String?, url: String?) {
        url?.let {
            context.startService(componentProvider.createAudioPodcastPlayIntent(context, it, title, subtitle))
            context.startActivity(componentProvider.createAudioPlayerActivityIntent(context))
        }
    }

    override fun onIsConsumingBothScrollEvents() {
    }

    override fun onIsNotConsumingScrollEvents() {
    }
}
