package fi.hs.android.mediagallery

import androidx.fragment.app.FragmentManager
import fi.hs.android.common.api.ArticleId
import fi.hs.android.common.api.db.ArticleDatabase
import fi.hs.android.common.api.db.observable
import fi.hs.android.common.api.model.Article
import info.ljungqvist.yaol.Observable

class NormalMediaAdapterFactory(db: ArticleDatabase, val articleId: String) : MediaAdapterFactory() {
    /**
     * Built once per factory, so every getObservable call returns the same observable.
     */
    private val observable = observable(db.getArticle(articleId))

    override fun getAdapter(supportFragmentManager: FragmentManager?, article: Observable<Article>): MediaAdapter =
        MediaAdapter(supportFragmentManager, article, ArticleId(articleId), null)

    override fun getObservable(): Observable<Article> = observable
}
