package fi.hs.android.article.persistence

import android.content.Context
import com.squareup.moshi.Moshi
import fi.hs.android.common.api.InForegroundStateHolder
import fi.hs.android.common.api.SavedArticlesService
import fi.hs.android.common.api.db.ArticleDatabase
import fi.hs.android.common.api.network.NetworkMonitor
import fi.hs.android.database.Database
import java.io.File
import mu.KotlinLogging

/**
 * Logger for this file, named by kotlin-logging from the lambda's enclosing class.
 */
private val logger = KotlinLogging.logger {}

/**
 * The folder that holds one folder of stored files per article.
 */
class ArticlesBaseDir(val dir: File) {
    fun articleDir(articleId: String) = File(dir, articleId)
}

val Context.articlesBaseDir: ArticlesBaseDir
    get() = ArticlesBaseDir(File(filesDir, "articles"))

/**
 * The article database kept on this device, with its saved articles and their pictures.
 */
fun createArticleDatabase(
    context: Context,
    moshi: Moshi,
    networkMonitor: NetworkMonitor,
    inForegroundStateHolder: InForegroundStateHolder,
    savedArticlesService: SavedArticlesService,
    db: Database,
    articlePicturePersistor: ArticlePicturePersistor,
): ArticleDatabase = ArticleDatabaseImpl(
    context,
    moshi,
    networkMonitor,
    inForegroundStateHolder,
    savedArticlesService,
    db,
    articlePicturePersistor,
)
