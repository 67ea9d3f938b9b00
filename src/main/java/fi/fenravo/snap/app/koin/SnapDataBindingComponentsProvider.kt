/*
 * Builds the per-article and per-edition data binding components that give Android data binding
 * its news-binding helper, picture loader and tag picture loader. The constructor dependencies are
 * captured and handed on to each helper it creates. Article components share one NewsBindingUtils
 * held by the provider, but create a new SnapPictureLoader and tag loader on every getter call.
 * Edition components create new instances on every getter call, and their picture loader also
 * wraps the edition read from the database in an observable.
 */
package fi.fenravo.snap.app.koin

import androidx.databinding.DataBindingComponent

import com.fenravo.snap.checkedimageview.TagPictureLoader

import fi.hs.android.common.api.ArticleId
import fi.hs.android.common.api.EditionId
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.db.observable
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.api.providers.DataBindingComponentsProvider
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.common.databinding.PictureLoader
import fi.hs.android.common.utils.ImageUtils
import fi.hs.android.database.EditionDatabase
import fi.hs.android.news.NewsBindingUtils

import info.ljungqvist.yaol.Observable

class SnapDataBindingComponentsProvider(
    private val urlUtils: UrlUtils,
    private val analytics: Analytics,
    private val configComponent: Observable<RemoteConfig>,
    private val imageUtils: ImageUtils,
    private val db: EditionDatabase,
    private val componentProvider: ComponentProvider,
    private val settings: Settings,
) : DataBindingComponentsProvider {

    // cache
    private val articleNewsBindingUtils: NewsBindingUtils =
        NewsBindingUtils(
            urlUtils,
            ArticleNewsBindingUtils(analytics)
        )

    /**
     * Returns Any as the interface requires. The anonymous component captures articleId, so its
     * picture loader resolves base directories for that article.
     */
    override fun createForArticle(articleId: ArticleId): Any {
        return object : DataBindingComponent {
            override fun getNewsBindingUtils(): NewsBindingUtils {
                // article views always share the same NewsBindingUtils
                return articleNewsBindingUtils
            }

            override fun getPictureLoader(): PictureLoader {
                return SnapPictureLoader(
                    configComponent,
                    // below is a lambda that gets called with an activity on which the intent is launched
                    ArticleMediaGalleryIntent(componentProvider),
                    imageUtils,
                    ArticlePictureBaseDirFactory(articleId),
                )
            }

            /**
             * The tag loader depends only on the remote config observable, not on the article id.
             */
            override fun getTagPictureLoader(): TagPictureLoader {
                return ArticleTagPictureLoader(configComponent)
            }
        }
    }

    override fun createForEdition(editionId: EditionId): Any {
        return object : DataBindingComponent {

            /**
             * Unlike the article case, each call builds a new NewsBindingUtils bound to settings
             * and this editionId.
             */
            override fun getNewsBindingUtils(): NewsBindingUtils {
                return NewsBindingUtils(
                    urlUtils,
                    EditionNewsBindingUtils(settings, editionId)
                )
            }

            override fun getPictureLoader(): PictureLoader {
                // Each call queries db.getEdition again and wraps the result as an observable for
                // EditionPictureBaseDirFactory. SnapPictureLoader later calls that factory with a
                // Context to get the base directory.
                val editionObservable = db.getEdition(editionId).observable()
                return SnapPictureLoader(
                    configComponent,
                    // below is a lambda that gets called with an activity on which the intent is launched
                    EditionMediaGalleryIntent(componentProvider, editionId),
                    imageUtils,
                    EditionPictureBaseDirFactory(editionObservable)
                )
            }

            override fun getTagPictureLoader(): TagPictureLoader {
                return EditionTagPictureLoader(configComponent)
            }
        }
    }
}
