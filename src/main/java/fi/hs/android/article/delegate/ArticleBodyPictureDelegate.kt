/*
 * Binds a standalone body picture item. The item must be a Data, whose picture and article id are
 * written into the generated ArticleBodyPictureBinding variables.
 */
package fi.hs.android.article.delegate

import fi.hs.android.article.ArticleDelegate
import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleBodyPictureBinding
import fi.hs.android.common.api.model.BoaPicture
import fi.hs.android.recyclerviewsegment.HashCode
import fi.hs.android.recyclerviewsegment.hashCodeOf

internal class ArticleBodyPictureDelegate constructor(
    wrapper: Wrapper
) : ArticleDelegate<Any, ArticleBodyPictureBinding>({ inflater, parent, attachToRoot, component ->
    ArticleBodyPictureBinding.inflate(inflater, parent, attachToRoot, component)
}, wrapper) {

    // Item identity goes through hashCodeOf(picture.id).
    class Data(
        val articleId: String,
        val picture: BoaPicture
    ) : HashCode by hashCodeOf(picture.id)

    override fun onBindData(binding: ArticleBodyPictureBinding, data: Any) {

        /**
         * The cast throws ClassCastException for any other item type, and this local shadows the
         * parameter.
         */
        val data = data as Data

        binding.picture = data.picture
        binding.articleId = data.articleId
    }
}
