/*
 * Binds article body paragraphs. Each Data item holds an article and a Reader that turns a Context
 * into text. onBindData resolves that text, then either shows it with link-selecting movement or
 * clears and hides the row. Data equality and hashCode depend only on the article and the reader.
 */
package fi.hs.android.article.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.ViewDataBinding

import com.fenravo.android.extensions.gone
import com.fenravo.android.extensions.visible
import com.fenravo.android.function.Reader

import fi.hs.android.article.ArticleDelegate
import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleBodyParagraphBinding
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.ui.LinkSelectionMovementMethod
import fi.hs.android.personal.context
import fi.hs.android.recyclerviewsegment.HashCode
import fi.hs.android.recyclerviewsegment.hashCodeOf
import mu.KotlinLogging

private val logger = KotlinLogging.logger { }

/**
 * Incremented each time a Data is constructed, so the first Data is seeded with 1, the second with
 * 2, and so on.
 */
internal var dataId = 0

internal abstract class ArticleParagraphDelegate<B : ViewDataBinding>(
  inflater: (LayoutInflater, ViewGroup?, Boolean, Any?) -> B,
  wrapper: Wrapper,
) : ArticleDelegate<Any, B>(inflater, wrapper) {

  override fun onBindData(binding: B, data: Any) {
    // The cast smart-casts data to Data for the rest of the method; any other type throws
    // ClassCastException.
    data as Data
    val textReader = data.textReader

    val context = binding.context
    val text = textReader.use(context)
    // Subclasses must inflate ArticleBodyParagraphBinding, or this cast throws.
    binding as ArticleBodyParagraphBinding

    val paragraph = binding.paragraph
    if (text.isNotEmpty()) {
      paragraph.text = text
      paragraph.movementMethod = LinkSelectionMovementMethod
      binding.root.visible()
    } else {
      // Clearing the text stops a reused view from keeping the previous paragraph while hidden.
      paragraph.text = null
      binding.root.gone()
    }
  }

  class Data(
    val article: Article?,
    val textReader: Reader<Context, CharSequence>,
  ) : HashCode by hashCodeOf(++dataId) {

    override fun equals(other: Any?) = other is Data
      && article == other.article
      && textReader == other.textReader

    /**
     * With an article hash of 2 and a reader hash of 5 this gives 31 * 2 + 5 = 67; a null article
     * counts as 0.
     */
    override fun hashCode() = 31 * (article?.hashCode() ?: 0) + textReader.hashCode()

    override fun toString() = "Data(article=$article, textReader=$textReader)"
  }
}
