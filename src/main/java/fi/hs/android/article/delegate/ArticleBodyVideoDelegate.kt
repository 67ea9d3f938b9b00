/*
 * Binds a video block inside an article body, passing the video and its article id to the layout's
 * binding variables and handing play-icon taps to a VideoClickListener.
 */
package fi.hs.android.article.delegate

import fi.hs.android.article.ArticleDelegate
import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleBodyVideoBinding
import fi.hs.android.common.api.model.Video
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.issues.VideoClickListener
import fi.hs.android.recyclerviewsegment.HashCode
import fi.hs.android.recyclerviewsegment.hashCodeOf

class ArticleBodyVideoDelegate(val componentProvider: ComponentProvider, delegateWrapper: Wrapper) :
  ArticleDelegate<ArticleBodyVideoDelegate.Data, ArticleBodyVideoBinding>(ArticleBodyVideoBinding::inflate, delegateWrapper) {

  override fun onBindData(binding: ArticleBodyVideoBinding, data: Data) {
    val video = data.video
    binding.video = video
    binding.articleId = data.articleId
    // The listener is built on each bind, so it always holds the binding, delegate and video of
    // the current item.
    binding.playIcon.setOnClickListener(VideoClickListener(binding, this, video))
  }

  /**
   * Its HashCode is delegated to hashCodeOf(video.id), so articleId has no part in it.
   */
  class Data(val articleId: String, val video: Video) : HashCode by hashCodeOf(video.id)

}
