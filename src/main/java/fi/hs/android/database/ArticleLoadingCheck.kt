/*
 * Returns whatever the URL loader's articleUrl gives for the article id fixed at construction.
 */
package fi.hs.android.database

import fi.hs.android.database.AbstractDatabase.UrlLoader

class ArticleLoadingCheck(private val articleId: String) : (UrlLoader) -> Any? {
    override fun invoke(loader: UrlLoader): Any? = loader.articleUrl(articleId)
}
