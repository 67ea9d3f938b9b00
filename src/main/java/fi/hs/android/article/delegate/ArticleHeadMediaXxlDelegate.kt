/*
 * Builds the XXL head-media delegate, which inflates the XXL layout inside a level-0 full-width
 * wrapper and uses the ForXxl binding-access variant. Its one override sizes the picture before
 * the shared binding logic runs.
 */
package fi.hs.android.article.delegate

import com.fenravo.android.extensions.height
import com.fenravo.android.extensions.size
import com.fenravo.android.extensions.windowManager
import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleHeadMainMediaXxlBinding
import fi.hs.android.article.databinding.ArticleWrapperLevel0FullWidthBinding
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.personal.context

class ArticleHeadMediaXxlDelegate(componentProvider: ComponentProvider, wrapper: Wrapper) :
    AbstractArticleHeadMediaDelegate<ArticleHeadMainMediaXxlBinding>(
        componentProvider,
        ArticleHeadMainMediaXxlBinding::inflate,
        wrapper.sameLevel(ArticleWrapperLevel0FullWidthBinding::inflate)
    ),
    ArticleHeadMediaBindingAccess<ArticleHeadMainMediaXxlBinding> by ArticleHeadMediaBindingAccess.ForXxl {

    override fun onBindData(
        binding: ArticleHeadMainMediaXxlBinding,
        data: AbstractArticleHeadMediaDelegateBase.Data
    ) {
        // The picture takes the full height of the display
        binding.picture.layoutParams.height = binding.context.windowManager.defaultDisplay.size.height
        // The height is assigned first and the base then binds the data, so this override only
        // adds sizing to the shared behaviour.
        super.onBindData(binding, data)
    }
}
