/*
 * Declares lookups that expose an article, and whether it is still loading, as observables, keyed
 * either by ArticleId or by a plain string.
 */
package fi.hs.android.common.api.db

import fi.hs.android.common.api.ArticleId
import fi.hs.android.common.api.model.Article
import info.ljungqvist.yaol.Observable

interface ArticleDatabase {
    fun getArticle(articleId: ArticleId): Observable<DbResult<Article>>
    fun getArticle(articleId: String): Observable<DbResult<Article>>
    fun isArticleLoading(articleId: ArticleId): Observable<Boolean>
    fun isArticleLoading(articleId: String): Observable<Boolean>
}
