/*
 * Shows one article whose data, loading flag and data-binding component are each looked up by
 * articleId from injected providers. All three are lazy, so articleId must be set before any of
 * them is first read, and each keeps the value from that first read. A refresh turns on the
 * spinner, reloads the article and then runs the segment's active reload listeners.
 */
package fi.hs.android.article

import com.fenravo.android.runInUi
import fi.hs.android.common.api.db.ArticleDatabase
import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.db.reload
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.providers.DataBindingComponentsProvider
import info.ljungqvist.yaol.Observable
import java.lang.ref.WeakReference
import org.koin.android.ext.android.inject
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

class ArticleViewFragment : AbstractArticleViewFragment(false) {
    private val articleDb: ArticleDatabase by inject()
    private val bindingComponentsProvider: DataBindingComponentsProvider by inject()
    /**
     * Reads from the article database; reload() in onRefresh asks this same observable to fetch
     * again.
     */
    override val article: Observable<DbResult<Article>> by lazy { articleDb.getArticle(articleId) }
    override val isArticleLoadingObservable: Observable<Boolean> by lazy { articleDb.isArticleLoading(articleId) }
    override val dataBindingComponent: Any by lazy { bindingComponentsProvider.createForArticle(articleId) }
    override val useToolbarFiller: Boolean = true

    override fun onRefresh() {
        runInUi {
            // Set before the reload call so the spinner is already showing while the article is
            // fetched.
            swipeRefresh.isRefreshing = true
            article.reload(true)

            with(segment.reloadTrigger) {
                // Remember the current listeners weakly, then notify each of them
                val listeners = activeListeners()
                listenerRefs = listeners.map { WeakReference(it) }
                listeners.forEach { it() }
            }
        }
    }
}
