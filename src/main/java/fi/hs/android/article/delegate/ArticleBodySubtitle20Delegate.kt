/*
 * Renders an article body subtitle by inflating its own layout and giving the inherited title
 * handling the bodySectionTitle view.
 */
package fi.hs.android.article.delegate

import android.widget.TextView
import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleBodySubtitle20Binding

class ArticleBodySubtitle20Delegate(delegateWrapper: Wrapper) : ArticleTitleDelegate<ArticleBodySubtitle20Binding>(ArticleBodySubtitle20Binding::inflate, delegateWrapper) {

  /**
   * As an extension on the binding, bodySectionTitle resolves to the view inside the binding
   * passed in.
   */
  override fun ArticleBodySubtitle20Binding.getTitleView(): TextView = bodySectionTitle

}
