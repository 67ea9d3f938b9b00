/*
 * Binds a tag list inside an article. onBindData reads the two spacing dimensions from resources
 * and builds a TagsLayoutManager from them. It then sets an adapter from a TagsSegment made of the
 * data's tags plus the component provider and user tags service. Data always reports itself as
 * visible.
 */
package fi.hs.android.article.delegate

import androidx.databinding.ViewDataBinding
import fi.hs.android.article.ArticleDelegate
import fi.hs.android.article.R
import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleTagsContainerBinding
import fi.hs.android.article.ui.TagsLayoutManager
import fi.hs.android.common.api.UserTagsService
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.api.providers.Tag
import fi.hs.android.personal.context
import fi.hs.android.recyclerviewsegment.Segment
import fi.hs.android.recyclerviewsegment.Visibility

class ArticleTagsContainerDelegate(
    val componentProvider: ComponentProvider,
    val userTagsService: UserTagsService,
    wrapper: Wrapper
) : ArticleDelegate<Any?, ViewDataBinding>(
    ArticleTagsContainerBinding::inflate,
    wrapper
) {
    override fun onBindData(binding: ViewDataBinding, data: Any?) {
        binding as ArticleTagsContainerBinding
        // Both casts throw ClassCastException when the segment passes another binding or data
        // type.
        data as Data

        // The list order fixes the destructuring, so the first pixel size is horizontal and the
        // second is vertical.
        val (spacingHorizontal, spacingVertical) = listOf(
            R.dimen.article_tag_horizontal_spacing,
            R.dimen.article_tag_vertical_spacing
        ).map { binding.context.resources.getDimensionPixelSize(it) }
        // A new layout manager and adapter replace the old ones on every bind.
        binding.tagContainer.run {
            layoutManager = TagsLayoutManager(spacingHorizontal, spacingVertical)
            adapter = TagsSegment(data.tags, componentProvider, userTagsService).adapter()
        }
    }

    data class Data(val tags: List<Tag>) : Visibility by Visibility.create(true)
}
