package fi.fenravo.snap.app

import android.view.View
import android.widget.ImageView
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import com.fenravo.android.extensions.activity
import com.fenravo.snap.checkedimageview.TagPictureLoader
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.model.Media
import fi.hs.android.common.api.model.Picture
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.databinding.PictureLoader
import fi.hs.android.common.utils.ImageUtils
import fi.hs.android.news.NewsBindingUtils
import fi.hs.android.news.onArticleClickAction
import info.ljungqvist.yaol.Observable
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

@Suppress("detekt:LongParameterList")
fun setDataBindingComponent(
    analytics: Analytics,
    componentProvider: ComponentProvider,
    imageUtils: ImageUtils,
    remoteConfig: Observable<RemoteConfig>,
    urlUtils: UrlUtils
) {
    logger.debug { "Setting databinding" }

    // Replaces the default component, so every binding inflated after this call without an
    // explicit component uses these loaders.
    DataBindingUtil.sDefaultComponent = object : DataBindingComponent {
        override fun getTagPictureLoader(): TagPictureLoader {
            return object : TagPictureLoader {
                override val remoteConfigComponent: Observable<RemoteConfig> = remoteConfig
            }
        }

        override fun getPictureLoader(): PictureLoader {
            return object : PictureLoader {
                override val remoteConfigComponent: Observable<RemoteConfig> = remoteConfig

                override fun loadPicture(view: ImageView, picture: Picture?) {
                    imageUtils.setPicture(view, picture)
                }

                override fun loadPictureFill(view: ImageView, picture: Picture?) {
                    imageUtils.setPicture(view, picture, loadMode = ImageUtils.LoadMode.FILL)
                }

                override fun loadPictureByHeight(view: ImageView, picture: Picture?) {
                    imageUtils.setPicture(view, picture, loadMode = ImageUtils.LoadMode.BY_HEIGHT)
                }

                /**
                 * The click listener is set only when the view belongs to an activity and an
                 * article URL is given; otherwise any listener already on the view stays.
                 */
                override fun loadGalleryPicture(view: View, mediaID: Media?, articleUrl: String?) {
                    val activity = view.activity
                    if (activity != null && articleUrl != null) {
                        view.setOnClickListener {
                            // The activity is captured when the binding runs, not when the view is
                            // clicked.
                            GalleryChooser().show(
                                activity, componentProvider, articleUrl, mediaID
                            )
                        }
                    }
                }
            }
        }

        // Each call builds a new NewsBindingUtils, and clicks report to analytics through the
        // view's context.
        override fun getNewsBindingUtils(): NewsBindingUtils {
            return NewsBindingUtils(urlUtils, onArticleClick = { view, data ->
                view.context.onArticleClickAction(analytics, data)
            })
        }
    }
}
