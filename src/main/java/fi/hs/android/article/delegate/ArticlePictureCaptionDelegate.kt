/*
 * Inflates the head-picture caption layout and hands it the whole Data item. The item's isVisible
 * flag is worked out once, when data builds it from the article.
 */
package fi.hs.android.article.delegate

import com.fenravo.android.extensions.isNotNullOrBlank

import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleHeadPictureCaptionBinding
import fi.hs.android.common.api.model.Article

internal class ArticlePictureCaptionDelegate(
  wrapper: Wrapper,
) : ArticleDefaultDelegate<ArticleHeadPictureCaptionBinding>(ArticleHeadPictureCaptionBinding::inflate, wrapper) {

  /**
   * A main video decides on its own: a video with a blank title gives false even if the picture
   * has a caption. With neither a video nor a picture, the result is false.
   */
  override fun data(article: Article, id: Any): Data =
    DefaultData(
      article = article,
      id = id,
      isVisible = article.mainVideo?.run { title.isNotNullOrBlank() }
        ?: article.mainPicture?.run { caption.isNotNullOrBlank() || photographerAndAgency.isNotNullOrBlank() }
        ?: false,
    )

  override fun onBindData(binding: ArticleHeadPictureCaptionBinding, data: Data) {
    binding.data = data
  }
}
