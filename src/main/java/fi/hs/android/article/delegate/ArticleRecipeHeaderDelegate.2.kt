package fi.hs.android.article.delegate

import fi.hs.android.article.databinding.ArticleRecipeHeaderItemBinding
import fi.hs.android.recyclerviewsegment.BindingDelegate

/**
 * Hands the whole item to the layout's data binding, so no fields are set here.
 */
val recipeHeaderItemDelegate: BindingDelegate<RecipeHeaderItemData, ArticleRecipeHeaderItemBinding> =
    BindingDelegate.create(ArticleRecipeHeaderItemBinding::inflate) { binding, data ->
        binding.data = data
    }
