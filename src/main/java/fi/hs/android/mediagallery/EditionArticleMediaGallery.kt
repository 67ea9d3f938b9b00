/*
 * Media gallery activity for edition articles; it gets its adapter factory from
 * editionMediaAdapterHolder, keyed by the article and edition ids carried in the launching intent.
 */
package fi.hs.android.mediagallery

import android.content.Intent
import com.fenravo.android.intentString
import fi.hs.android.common.api.EditionId
import fi.hs.android.common.api.toEditionId
import fi.hs.android.mediagallery.koin.editionMediaAdapterHolder

/**
 * Gallery for articles accessed through Editions.
 */
class EditionArticleMediaGallery : MediaGalleryActivity() {

    /**
     * The ids are passed as lambdas, so the intent is read only when the holder calls them.
     */
    override val mediaAdapterFactory: MediaAdapterFactory by editionMediaAdapterHolder(
        articleId = { this@EditionArticleMediaGallery.intent.articleId },
        editionId = { this@EditionArticleMediaGallery.intent.editionId },
    )

    override fun photographerText(photographer: String?) = "${getString(R.string.generic_image_label)}: $photographer"

    companion object {
        var Intent.editionId: EditionId by intentString().toEditionId()
    }
}
