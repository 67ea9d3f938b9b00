/*
 * Adapter factory that finds one article inside an edition from EditionDatabase and creates
 * MediaAdapter pages for it.
 */
package fi.hs.android.mediagallery

import androidx.fragment.app.FragmentManager
import fi.hs.android.common.api.ArticleId
import fi.hs.android.common.api.EditionId
import fi.hs.android.common.api.db.observable
import fi.hs.android.common.api.model.Article
import fi.hs.android.database.EditionDatabase
import info.ljungqvist.yaol.Observable

class EditionMediaAdapterFactory(
    editionDb: EditionDatabase,
    val articleId: String,
    val editionId: EditionId,
) : MediaAdapterFactory() {
    /**
     * Emits null when the edition or its article list is null, or when no article has a matching
     * id.
     */
    override val observable = editionDb.getEdition(editionId).observable().map {
        it?.articles?.find { it.id == articleId }
    }

    /**
     * Builds from the article argument, not from observable.
     */
    override fun getAdapter(manager: FragmentManager, article: Observable<Article?>) =
        MediaAdapter(
            manager = manager,
            observable = article,
            articleId = ArticleId(articleId),
            editionId = editionId
        )
}
