/*
 * Gives the paywall head media base the XXL layout inside a full-width level-0 wrapper at the
 * parent's level. The shared binding runs first, and then the picture is stretched to the default
 * display's height.
 */
package fi.hs.android.article.delegate

import com.fenravo.android.extensions.height
import com.fenravo.android.extensions.size
import com.fenravo.android.extensions.windowManager
import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleHeadMainMediaXxlBinding
import fi.hs.android.article.databinding.ArticleWrapperLevel0FullWidthBinding
import fi.hs.android.personal.context

class ArticleHeadPaywallMediaXxlDelegate(
    parent: Wrapper
) : AbstractArticleHeadPaywallMediaDelegate<ArticleHeadMainMediaXxlBinding>(
    ArticleHeadMainMediaXxlBinding::inflate,
    parent.sameLevel(ArticleWrapperLevel0FullWidthBinding::inflate)
), ArticleHeadMediaBindingAccess<ArticleHeadMainMediaXxlBinding> by ArticleHeadMediaBindingAccess.ForXxl {

    override fun onBindData(
        binding: ArticleHeadMainMediaXxlBinding,
        data: AbstractArticleHeadMediaDelegateBase.Data
    ) {
        // Runs first so the height set below is the last write and overrides any picture height
        // set by the shared binding.
        super.onBindData(binding, data)

        // The picture takes the full height of the display
        binding.picture.layoutParams.height = binding.context.windowManager.defaultDisplay.size.height
    }
}
