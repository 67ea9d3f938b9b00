/*
 * Sets up a blank view whose height comes from the heightRes dimension when given, else from
 * heightGetter, and whose background is painted only when colorRes is set; binding data changes
 * nothing.
 */
package fi.hs.android.article.delegate

import android.content.Context
import android.view.ViewGroup
import com.fenravo.android.getColorCompat
import com.fenravo.android.extensions.setLayoutParamsHeight
import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleEmptyBinding

abstract class AbstractArticleEmptyDelegate(
    val colorRes: Int? = null,
    val heightRes: Int? = null,
    val heightGetter: (context: Context) -> Int = { 0 },
    wrapper: Wrapper
) : ArticleDefaultDelegate<ArticleEmptyBinding>(
    ArticleEmptyBinding::inflate,
    wrapper
) {

    override fun initBinding(
        group: ViewGroup,
        binding: ArticleEmptyBinding
    ) {

        // Example: with heightRes and heightGetter both left unset, the getter's default gives a
        // height of 0.
        binding.emptyView.setLayoutParamsHeight(
            heightRes?.let { group.context.resources.getDimensionPixelOffset(it) }
                ?: heightGetter(group.context)
        )
        colorRes?.let { binding.emptyView.setBackgroundColor(group.context.getColorCompat(it)) }
    }

    override fun onBindData(binding: ArticleEmptyBinding, data: Data) = Unit

}
