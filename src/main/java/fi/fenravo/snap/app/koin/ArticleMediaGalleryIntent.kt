/*
 * Turns an activity, an article id and an optional selected media into a media gallery intent for
 * a normal article. The component provider builds the intent and receives null as the media id
 * when no media is selected.
 */
package fi.fenravo.snap.app.koin

import android.app.Activity
import android.content.Intent
import fi.hs.android.common.api.model.Media
import fi.hs.android.common.api.providers.ComponentProvider

class ArticleMediaGalleryIntent(private val componentProvider: ComponentProvider) : (Activity, String, Media?) -> Intent {
    override fun invoke(context: Activity, articleId: String, selectedMedia: Media?): Intent =
        componentProvider
            .createMediaGalleryActivityIntentForNormalArticle(context, articleId, selectedMedia?.id)
}
