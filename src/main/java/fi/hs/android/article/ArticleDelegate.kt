/*
 * Base for article item delegates: subclasses give an inflater, a wrapper and bind logic, and may
 * override the empty view lifecycle hooks. The delegate property exposes each one, wrapped, to the
 * recycler view code.
 */
package fi.hs.android.article

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import fi.hs.android.common.api.model.Article

abstract class ArticleDelegate<T, B : ViewDataBinding>(
    val inflater: (LayoutInflater, ViewGroup?, Boolean, DataBindingComponent?) -> B,
    val wrapper: Wrapper
) {
  /**
   * Built on first access, then kept, so every read returns the same wrapped delegate.
   */
  val delegate: ArticleDataBindingComponentDelegate<T, B> by lazy {
    ArticleDataBindingComponentDelegate<T, B>(this, wrapper)
  }

  abstract fun onBindData(binding: B, data: T)

  open fun initBinding(parent: ViewGroup, binding: B) {
  }

  open fun onViewAttachedToWindow(binding: B) {
  }

  open fun onViewDetachedFromWindow(binding: B) {
  }

  open fun onViewRecycled(binding: B) {
  }

  interface ArticleData {
    val article: Article
  }

  companion object {
    /**
     * Article data holding just the article, for data objects to delegate to.
     */
    fun articleData(article: Article): ArticleData = object : ArticleData {
      override val article = article
    }
  }

  interface FinishDataInit {
    fun finishInit(data: Map<Int, Any?>)
  }
}
