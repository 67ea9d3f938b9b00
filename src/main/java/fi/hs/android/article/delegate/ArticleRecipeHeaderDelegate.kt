/*
 * Shows a recipe header as a nested list. On each bind, the inner container gets a
 * TagsLayoutManager spaced by two dimension resources and an adapter from RecipeHeaderSegment
 * built for the article. Item rows of type RecipeHeaderItemData are bound separately by
 * recipeHeaderItemDelegate.
 */
package fi.hs.android.article.delegate

import fi.hs.android.article.R
import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleRecipeHeaderBinding
import fi.hs.android.article.ui.TagsLayoutManager
import fi.hs.android.personal.context
import fi.hs.android.article.databinding.ArticleRecipeHeaderItemBinding
import fi.hs.android.recyclerviewsegment.BindingDelegate

internal class ArticleRecipeHeaderDelegate(
  wrapper: Wrapper,
) : ArticleDefaultDelegate<ArticleRecipeHeaderBinding>(ArticleRecipeHeaderBinding::inflate, wrapper) {

  override fun onBindData(binding: ArticleRecipeHeaderBinding, data: Data) {
    val article = data.article

    with(binding.container) {
      // The destructuring follows list order, so the first value must be the horizontal spacing
      // and the second the vertical.
      val (horizontalSpacing, verticalSpacing) = binding.context.resources.run {
        listOf(
          getDimensionPixelSize(R.dimen.article_recipe_header_item_horizontal_spacing),
          getDimensionPixelSize(R.dimen.article_recipe_header_item_vertical_spacing),
        )
      }
      layoutManager = TagsLayoutManager(horizontalSpacing, verticalSpacing)
      // Both the layout manager and the adapter are replaced on every bind, so a reused row shows
      // the current article's items.
      adapter = RecipeHeaderSegment(article).adapter()
    }
  }
}

/**
 * Sets each RecipeHeaderItemData as the item layout's data variable, leaving the layout to read
 * the fields it needs.
 */
val recipeHeaderItemDelegate: BindingDelegate<RecipeHeaderItemData, ArticleRecipeHeaderItemBinding> =
    BindingDelegate.create(ArticleRecipeHeaderItemBinding::inflate) { binding, data ->
        binding.data = data
    }
