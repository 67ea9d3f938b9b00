/*
 * Builds the media gallery intent for an article inside an edition. Unlike the normal-article
 * variant, the edition id is fixed when the object is constructed. That id is passed to the
 * component provider along with each call's activity, article id and selected media id, which is
 * null when no media is selected.
 */
package fi.fenravo.snap.app.koin

import android.app.Activity
import android.content.Intent
import fi.hs.android.common.api.EditionId
import fi.hs.android.common.api.model.Media
import fi.hs.android.common.api.providers.ComponentProvider

class EditionMediaGalleryIntent(
    private val componentProvider: ComponentProvider,
    private val editionId: EditionId
) :
    (Activity, String, Media?) -> Intent {
    override fun invoke(
        context: Activity,
        articleId: String,
        selectedMedia: Media?
    ): Intent =
        componentProvider
            .createMediaGalleryActivityIntentForEditionArticle(
                context, editionId, articleId, selectedMedia?.id
            )
}
