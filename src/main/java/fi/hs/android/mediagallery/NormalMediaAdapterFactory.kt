/*
 * Supplies the gallery for an ordinary article by looking it up in the database by id and exposing
 * it as an observable; adapters are then built over that article using the same id.
 */
package fi.hs.android.mediagallery

import androidx.fragment.app.FragmentManager
import fi.hs.android.common.api.ArticleId
import fi.hs.android.common.api.db.ArticleDatabase
import fi.hs.android.common.api.db.observable
import fi.hs.android.common.api.model.Article
import info.ljungqvist.yaol.Observable

class NormalMediaAdapterFactory(db: ArticleDatabase, val articleId: String) : MediaAdapterFactory() {
    /**
     * Built once per factory, so every read returns the same observable.
     */
    override val observable = db.getArticle(articleId).observable()

    /**
     * Wraps the plain id in ArticleId and leaves the final adapter argument null.
     */
    override fun getAdapter(manager: FragmentManager, article: Observable<Article?>): MediaAdapter =
        MediaAdapter(manager, article, ArticleId(articleId), null)
}
