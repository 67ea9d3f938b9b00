/*
 * Maps each remote config value to one article's comments source: a database observable when
 * comments are enabled, otherwise a constant null. ArticleCommentsDelegate.data uses it as its
 * flatMap function.
 */
package fi.hs.android.article.delegate

import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.db.observable as dbObservable
import fi.hs.android.common.api.model.Article
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

internal class CommentsObservable(
    private val delegate: ArticleCommentsDelegate,
    private val article: Article
) : (RemoteConfig) -> Observable<*> {
    /**
     * The return type is Observable<*>, which is why data() casts the flatMap result.
     */
    override fun invoke(config: RemoteConfig): Observable<*> = when {
        config.commentsEnabled -> delegate.db.getComments(article.id).dbObservable()
        else -> ImmutableObservable(null)
    }
}
