/*
 * Gallery activity for an ordinary article, whose adapter factory is resolved lazily from the
 * intent's article id.
 */
package fi.hs.android.mediagallery

import fi.hs.android.mediagallery.koin.normalMediaAdapterHolder

class NormalArticleMediaGallery : MediaGalleryActivity() {

    override val mediaAdapterFactory: MediaAdapterFactory by normalMediaAdapterHolder { intent.articleId }

    /**
     * Caption reads as the generic image label, a colon, then the photographer.
     */
    override fun photographerText(photographer: String?): String =
        "${getString(R.string.generic_image_label)}: $photographer"

}
