/*
 * Renders a list title row: the themed inflater builds the binding, initBinding sets the content
 * view's width from a dimension resource, and onBind writes the title into the binding.
 */
package fi.hs.android.news.segment

import android.view.ViewGroup
import androidx.annotation.StyleRes
import com.fenravo.android.extensions.setLayoutParamsWidth
import fi.hs.android.news.databinding.NewsListGenericHeaderBinding
import fi.hs.android.personal.context
import fi.hs.android.recyclerviewsegment.BindingDelegate
import fi.hs.android.recyclerviewsegment.HashCode
import fi.hs.android.recyclerviewsegment.bindingInflaterWithTheme
import fi.hs.android.recyclerviewsegment.hashCodeOf

class GenericListHeaderDelegate(
    @StyleRes theme: Int?,
    private val layoutWidth: Int
) : BindingDelegate<GenericListHeaderDelegate.Data, NewsListGenericHeaderBinding>(
    bindingInflaterWithTheme(NewsListGenericHeaderBinding::inflate, theme)
) {

    /**
     * layoutWidth is a dimension resource id, resolved to pixels here; the width depends only on
     * the constructor argument, never on the bound Data.
     */
    override fun initBinding(root: ViewGroup, binding: NewsListGenericHeaderBinding) {
        super.initBinding(root, binding)

        binding.content.setLayoutParamsWidth(
            binding.context.resources.getDimensionPixelSize(layoutWidth)
        )
    }

    override fun onBind(binding: NewsListGenericHeaderBinding, value: Data) {
        binding.title = value.title
    }

    /**
     * The hash comes from id alone, so two headers with the same id but different titles hash
     * alike.
     */
    data class Data(
        val id: Int,
        val title: String
    ) : HashCode by hashCodeOf(id)
}
