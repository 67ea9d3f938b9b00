/*
 * Opens an edition article from a clicked news segment item. The article id comes from the item's
 * teaser, the activity comes from the view's context, and the chosen article activity is started
 * with the edition id attached. If the edition id, the article id or the activity is missing, the
 * method only logs a warning and returns.
 */
package fi.fenravo.snap.app.koin

import android.content.Intent
import android.view.View
import com.fenravo.android.extensions.getActivity
import fi.hs.android.article.AbstractArticleActivity
import fi.hs.android.common.DeviceType
import fi.hs.android.common.deviceType
import fi.hs.android.common.api.EditionId
import fi.hs.android.common.api.analytics.ArticleSource
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.database.boa.TeaserModel
import fi.hs.android.edition.article.EditionArticleActivity
import fi.hs.android.edition.article.EditionArticleActivityPortrait
import fi.hs.android.edition.article.EditionArticleActivityTablet

import fi.hs.android.news.NewsSegment

class EditionNewsBindingUtils(private val settings: Settings, private val editionId: EditionId?) : (View, NewsSegment.Data) -> Unit {
    override fun invoke(view: View, data: NewsSegment.Data) {
        val editionId = editionId
        val articleId = (data.laneItem as TeaserModel).id
        val source = ArticleSource.Builder.MAGAZINE.build()

        val activity = view.context.getActivity()

        if (editionId == null || articleId == null || activity == null) {
            logger.warn { "showArticle :: Unable to launch the article activity. Context not found for the article" }
            return
        }

        // Tablets always get the tablet activity. Phones get it only when rotatePhoneActivities is
        // on, and otherwise get the portrait one.
        val targetActivity = when (activity.deviceType) {
            DeviceType.TABLET -> EditionArticleActivityTablet::class.java
            else -> if (settings.rotatePhoneActivities) {
                EditionArticleActivityTablet::class.java
            } else {
                EditionArticleActivityPortrait::class.java
            }
        }

        // addAttributes and editionId are members of those companions, so each one needs its
        // companion in scope as the receiver.
        val intent =
            with(AbstractArticleActivity) {
                Intent(activity, targetActivity)
                    .addAttributes(activity, articleId, source, null, false)
            }
                .also {
                    with(EditionArticleActivity) {
                        it.editionId = editionId
                    }
                }

        // The article is started for a result, so the launching activity sees request code 1234
        // when the article activity finishes.
        activity.startActivityForResult(intent, 1234)
    }
}
