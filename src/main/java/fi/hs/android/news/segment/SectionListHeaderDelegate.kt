/*
 * Renders a section header for a TeaserList. It is inflated through bindingInflaterWithTheme, so a
 * null themeRes is passed along as is. The wrapper width is applied once at creation, and each
 * bind only swaps the data.
 */
package fi.hs.android.news.segment

import android.view.ViewGroup
import fi.hs.android.common.api.model.TeaserList
import fi.hs.android.news.databinding.NewsListSectionHeaderBinding
import fi.hs.android.news.setLayoutWrapperWidth
import fi.hs.android.recyclerviewsegment.BindingDelegate
import fi.hs.android.recyclerviewsegment.HashCode
import fi.hs.android.recyclerviewsegment.bindingInflaterWithTheme
import fi.hs.android.recyclerviewsegment.hashCodeOf

class SectionListHeaderDelegate(
    themeRes: Int?,
    private val layoutWidth: Int
) : BindingDelegate<SectionListHeaderDelegate.Data, NewsListSectionHeaderBinding>(bindingInflaterWithTheme(NewsListSectionHeaderBinding::inflate, themeRes)) {

    override fun initBinding(root: ViewGroup, binding: NewsListSectionHeaderBinding) {
        super.initBinding(root, binding)
        // layoutWidth is handed on unresolved; setLayoutWrapperWidth receives the raw value.
        binding.root.setLayoutWrapperWidth(layoutWidth)
    }

    override fun onBind(binding: NewsListSectionHeaderBinding, value: Data) {
        binding.data = value
    }

    /**
     * HashCode is delegated to hashCodeOf(id), which is given only id. Two Data with the same id
     * but different teaserList values therefore feed it identical input.
     */
    data class Data(
        val id: Int,
        val teaserList: TeaserList
    ) : HashCode by hashCodeOf(id)
}
