/*
 * Assembles the comments delegate's data by delegation: texts and comments from CommentsDataImpl,
 * article data from ArticleDelegate.articleData, and visibility. One commentsObservable feeds
 * both, and visibility is true only when loaded comments report isVisible.
 */
package fi.hs.android.article.delegate

import com.fenravo.android.extensions.isTrue
import fi.hs.android.article.ArticleDelegate
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.model.Comments
import fi.hs.android.recyclerviewsegment.Visibility
import info.ljungqvist.yaol.Observable

internal class ArticleCommentsDelegateData(
    commentsObservable: Observable<Comments?>,
    article: Article
) : ArticleCommentsDelegate.Data,
    ArticleCommentsDelegate.CommentsData by CommentsDataImpl(
        commentsObservable
    ),
    ArticleDelegate.ArticleData by ArticleDelegate.articleData(article),
    Visibility by Visibility.create(commentsObservable.map { it?.isVisible.isTrue })
