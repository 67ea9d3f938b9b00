/*
 * Advert bottom-line row that gets its data from ArticleDefaultDelegate but fills nothing from it,
 * so it displays the layout exactly as inflated.
 */
package fi.hs.android.article.delegate

import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleAdvertBottomLineBinding

class AdvertBottomLineDelegate(wrapper: Wrapper) :
    ArticleDefaultDelegate<ArticleAdvertBottomLineBinding>(ArticleAdvertBottomLineBinding::inflate, wrapper) {
    // Intentionally binds nothing, replacing the default binding
    override fun onBindData(binding: ArticleAdvertBottomLineBinding, data: Data) {
    }
}
