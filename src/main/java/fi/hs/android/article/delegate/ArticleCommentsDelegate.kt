/*
 * Binds an article's comments block and opens the full comments view when its button is tapped.
 * data() runs remote config through CommentsObservable, so comments come from the database only
 * while config enables them, and wraps the result in ArticleCommentsDelegateData. onBindData hands
 * that data to the binding. On click, it builds the widget URL, adds cookie consent and starts
 * CommentsActivity. The nested interfaces list what the layout reads: the comments, the title,
 * subtitle and button text for a context, and visibility.
 */
package fi.hs.android.article.delegate

import android.content.Context
import androidx.databinding.ObservableField
import fi.hs.android.article.ArticleDelegate
import fi.hs.android.article.Wrapper
import fi.hs.android.article.comments.CommentsActivity
import fi.hs.android.article.databinding.ArticleCommentsBinding
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.model.Comments
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.database.Database
import fi.hs.android.recyclerviewsegment.Visibility
import info.ljungqvist.yaol.Observable

class ArticleCommentsDelegate(
    val analytics: Analytics,
    val db: Database,
    val remoteConfigComponent: Observable<RemoteConfig>,
    val settings: Settings,
    val urlUtils: UrlUtils,
    wrapper: Wrapper
) : ArticleDelegate<ArticleCommentsDelegate.Data, ArticleCommentsBinding>(ArticleCommentsBinding::inflate, wrapper) {

    /**
     * The comments of the article, followed as they load while remote config has comments on; none otherwise.
     */
    @Suppress("UNCHECKED_CAST")
    fun data(article: Article): Data = ArticleCommentsDelegateData(
        remoteConfigComponent.flatMap(CommentsObservable(this, article)) as Observable<Comments?>, article)

    override fun onBindData(binding: ArticleCommentsBinding, data: Data) {
        binding.data = data
        binding.button.setOnClickListener {
            // Comments are read when the tap happens, not at bind time, so a tap before comments
            // have loaded (still null) does nothing.
            data.comments?.let { comments ->
                var extraQueryParameters = emptySet<Pair<String, String>>()
                // With totalComments 0 the widget opens with its form already open: the set gains
                // the pair commentFormOpen=true. Any other count opens it with no extra
                // parameters.
                when {
                    comments.totalComments == 0 -> {
                        analytics.sendEvent("comments", "click", "write comment")
                        extraQueryParameters = extraQueryParameters + Pair("commentFormOpen", true.toString())
                    }
                    else -> analytics.sendEvent("comments", "click", "show all")
                }
                val url = extraQueryParameters.let {
                    urlUtils.getUrl(comments.widgetUrl, it)
                }
                binding.root.context.let {
                    // This url shadows the one built above and wraps the cookie-consent version;
                    // its value is what the activity is given.
                    val url = urlUtils.addCookieConsent(url)
                    it.startActivity(CommentsActivity.createIntent(it, settings, url.value))
                }
            }
        }
    }

    interface CommentsData {
        val comments: Comments?

        fun title(context: Context): ObservableField<String?>

        fun subtitle(context: Context): ObservableField<String?>

        fun buttonText(context: Context): ObservableField<String?>
    }

    interface Data : CommentsData, ArticleDelegate.ArticleData, Visibility
}
