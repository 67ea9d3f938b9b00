package fi.fenravo.snap.app

import android.app.Activity
import fi.hs.android.common.api.model.Media
import fi.hs.android.common.api.providers.ComponentProvider

/**
 * Opens the media gallery of an article, starting at the given media when there is one.
 */
class GalleryChooser {
    fun show(activity: Activity, componentProvider: ComponentProvider, articleUrl: String, media: Media?) {
        activity.startActivity(
            componentProvider.createMediaGalleryActivityIntentForNormalArticle(activity, articleUrl, media?.id)
        )
    }
}
