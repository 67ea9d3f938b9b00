/*
 * Builds the recipe header rows for one fixed article: the observable only ever holds that
 * article, and the update adds one item per portion size, cooking duration and calories value
 * present, in that order.
 */
package fi.hs.android.article.delegate

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import fi.hs.android.article.R
import fi.hs.android.common.api.model.Article
import fi.hs.android.recyclerviewsegment.Segment
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

class RecipeHeaderSegment(
    private val article: Article
) : Segment<Article>() {

    /**
     * A new ImmutableObservable on each read, always holding the constructor's article.
     */
    override val observable: Observable<Article> get() = ImmutableObservable(article)

    override val update: Segment.SegmentTransaction.(Article) -> Unit = { article ->
        fun addData(@StringRes name: Int, value: String?, @DrawableRes iconRes: Int) {
            // A null value skips the row, so an article with only calories gives a single item.
            value ?: return
            add(recipeHeaderItemDelegate, RecipeHeaderItemData(name, value, iconRes))
        }

        addData(
            name = R.string.article_recipe_header_item_portions,
            value = article.portionSize,
            iconRes = R.drawable.article_recipe_portions
        )
        addData(
            name = R.string.article_recipe_header_item_cooking_duration,
            value = article.cookingDuration,
            iconRes = R.drawable.article_recipe_cooking_duration
        )
        addData(
            name = R.string.article_recipe_header_item_calories,
            value = article.calories,
            iconRes = R.drawable.article_recipe_calories
        )
    }
}
