/*
 * Gives the picture directory for one article that is fixed when the factory is built. The
 * directory is that article's own folder under the context's articles base directory, looked up by
 * the article id's raw value.
 */
package fi.fenravo.snap.app.koin

import android.content.Context
import fi.hs.android.common.api.ArticleId
import fi.hs.android.common.api.network.PictureBaseDir
import fi.hs.android.article.persistence.articlesBaseDir

internal class ArticlePictureBaseDirFactory(private val articleId: ArticleId) : (Context) -> PictureBaseDir {
    override fun invoke(context: Context): PictureBaseDir =
        PictureBaseDir(context.articlesBaseDir.articleDir(articleId.value))
}
