/*
 * Serves each article as an observable that joins the database's live result with a JSON copy
 * stored in that article's folder, preferring the stored copy when one exists. Each id keeps at
 * most one live observable through a weakly held map, and every request asks it for a non-forced
 * reload. When the database yields an article whose id the background loader counts as
 * persistable, the JSON and the pictures are written off the caller's thread. On creation, and
 * again whenever the saved-articles state changes, the background loader's runWhen is called with
 * the foreground-state observable.
 */
package fi.hs.android.article.persistence

import android.content.Context
import com.squareup.moshi.Moshi
import fi.hs.android.common.api.ArticleId
import fi.hs.android.common.api.InForegroundStateHolder
import fi.hs.android.common.api.SavedArticlesService
import fi.hs.android.common.api.db.ArticleDatabase
import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.db.reload
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.network.NetworkMonitor
import fi.hs.android.database.Database
import fi.hs.android.database.MoshiObservableStorage
import fi.hs.android.database.boa.ArticleModel
import fi.hs.android.database.storage.FileStorage
import info.ljungqvist.yaol.Observable
import java.lang.ref.WeakReference
import java.util.concurrent.Executors

class ArticleDatabaseImpl(
    context: Context,
    moshi: Moshi,
    private val networkMonitor: NetworkMonitor,
    private val inForegroundStateHolder: InForegroundStateHolder,
    private val savedArticlesService: SavedArticlesService,
    private val db: Database,
    private val articlePicturePersistor: ArticlePicturePersistor
) : ArticleDatabase {

    /**
     * A single thread runs the JSON writes one at a time, in the order they were submitted.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val baseDir = context.articlesBaseDir
    /**
     * Each article's JSON is kept at articles/<id>/article.json under the app files dir, and a
     * missing file reads as a NoEntry failure.
     */
    private val articleStorage = MoshiObservableStorage(
        FileStorage { id -> FileStorage.DirAndFilename(baseDir.articleDir(id), "article.json") },
        moshi,
        networkMonitor,
        { DbResult.Failure.NoEntry(it) }
    )

    private val downloaderActiveObservable = inForegroundStateHolder.inForegroundObservable

    private val backgroundLoader = ArticleBackgroundLoader(
        context,
        this,
        savedArticlesService,
        networkMonitor
    )

    /**
     * Weak references let observables that nobody holds be collected; once a reference is cleared,
     * the next request builds a new join.
     */
    private val entryMap = mutableMapOf<String, WeakReference<Observable<DbResult<ArticleModel>>>>()

    /**
     * The lambda runs at once and again on each state change; keeping the subscription in a field
     * keeps it referenced.
     */
    private val subscription = savedArticlesService.stateObservable.runAndOnChange {
        backgroundLoader.runWhen(downloaderActiveObservable)
    }

    override fun getArticle(id: ArticleId): Observable<DbResult<Article>> = getArticle(id.value)

    /**
     * The lock makes concurrent callers for the same id share one observable, and a cached entry
     * is also nudged with reload(false).
     */
    override fun getArticle(articleId: String): Observable<DbResult<Article>> {
        synchronized(entryMap) {
            val cached = entryMap[articleId]?.get()
            cached?.reload?.invoke(false)
            return cached ?: getArticleFromDbOrArticleStorage(articleId).also {
                it.reload?.invoke(false)
                entryMap[articleId] = WeakReference(it)
            }
        }
    }

    private fun getArticleFromDbOrArticleStorage(articleId: String): Observable<DbResult<ArticleModel>> {
        return db.getArticleInternal(articleId).map { result ->
            if (result is DbResult.Success) {
                // This check runs inside map, so each successful emission for a persistable id
                // queues another write of the JSON and the pictures.
                if (backgroundLoader.persistableArticles.contains(articleId)) {
                    val article = result.value
                    executor.submit(Runnable {
                        articleStorage.setObject(article.id, article) {}
                        // persistPictures queues on its own executor, so this task ends once the
                        // JSON write is done.
                        articlePicturePersistor.persistPictures(baseDir, article)
                    })
                }
            }
            result
        }.join(
            articleStorage.getObservable<ArticleModel>(articleId, ArticleModelTypeToken().type) {}
        ) { fromDb, fromStorage ->
            // A stored copy wins, but reloading still goes through the database
            if (fromStorage is DbResult.Success) {
                // The stored value is shown, but it carries the database's reload, so a refresh
                // still fetches from the database.
                DbResult.Success(fromStorage.value, fromDb.reload)
            } else {
                fromDb
            }
        }
    }

    override fun isArticleLoading(id: ArticleId): Observable<Boolean> = isArticleLoading(id.value)


    override fun isArticleLoading(articleId: String): Observable<Boolean> {
        return db.isArticleLoadingInternal(articleId)
    }
}
