/*
 * Mirrors up to 100 saved articles to per-article directories on disk, as a pausable task
 * scheduled every minute. Each run deletes directories whose names are not in the persistable set.
 * Then, on an unmetered network only, it starts loading one article that has no directory yet,
 * holding the load handle until the database reports loading finished. If no such article remains,
 * the task stops itself.
 */
package fi.hs.android.article.persistence

import android.content.Context
import com.fenravo.android.PausableScheduledTask
import com.fenravo.android.time.minutes
import fi.hs.android.common.api.SavedArticlesService
import fi.hs.android.common.api.db.ArticleDatabase
import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.db.reload
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.network.NetworkMonitor
import fi.hs.android.remoteconfig.model.createObservablePreferenceFactory
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.Subscription
import java.io.File
import mu.KotlinLogging

private val logger = KotlinLogging.logger { }

class ArticleBackgroundLoader(
    context: Context,
    private val articleDb: ArticleDatabase,
    savedArticlesService: SavedArticlesService,
    private val networkMonitor: NetworkMonitor,
) : PausableScheduledTask(
    createObservablePreferenceFactory(context, "ArticleBackgroundLoader"),
    "article-background-loader",
    1.minutes,
    null,
) {

    /**
     * Watches the loading state of the article most recently started by execute.
     */
    private var articleDownloadSubscription: Subscription? = null

    private val baseDir = context.articlesBaseDir

    /**
     * Keeps the last 100 URLs in string sort order, not by save time; with 150 saved URLs, the 50
     * that sort lowest are dropped.
     */
    val persistableArticlesObservable =
        savedArticlesService.stateObservable.map { articleUrls ->
            articleUrls.sorted().takeLast(MAX_TO_PERSIST).toSet()
        }

    val persistableArticles by persistableArticlesObservable

    override fun execute() {
        val persistable = persistableArticles

        // Delete articles no longer persisted
        val existingDirs = baseDir.dir.list()?.toSet().orEmpty()
        (existingDirs - persistable).forEach { expiredArticlePersistence ->
            logger.debug { "delete($expiredArticlePersistence)" }
            // Directory names are matched directly against article URLs, so any directory not
            // named after a persistable URL is removed.
            baseDir.articleDir(expiredArticlePersistence)
                .deleteRecursively()
        }

        // load new persisted article
        if (networkMonitor.networkType == NetworkMonitor.NetworkType.UNMETERED) {
            // Starts at most one article per run; the next missing one waits for a later run.
            persistable.firstOrNull { !existingDirs.contains(it) }
                ?.let { toLoad ->
                    logger.debug { "loading article to be persisted [$toLoad]" }

                    // The captured variable keeps the load observable referenced until loading
                    // reports finished, then drops it.
                    var loadHandle: Observable<DbResult<Article>>? = articleDb.getArticle(toLoad)
                    articleDownloadSubscription =
                        articleDb.isArticleLoading(toLoad).onChangeUntilTrue { loading ->
                            // Release the handle once loading has finished
                            (!loading).also { finished -> if (finished) loadHandle = null }
                        }
                    loadHandle?.reload?.invoke(true)
                }
                ?: run {
                    // Runs only on an unmetered network when every persistable article already has
                    // a directory.
                    stop()
                }
        }
    }

    companion object {
        private const val MAX_TO_PERSIST = 100
    }
}
