/*
 * Fills a book's rating badge (container, label and star icon) from an optional ratings provider.
 * The user's own rating takes precedence over the summary mean and is shown with the rated colour
 * and star; the mean uses the not-rated ones. The enum picks which of two drawable sets the star
 * comes from. The container is hidden only when no rating is found at all.
 */
package fi.selbenix.booklibraryui.ratings

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import fi.selbenix.booklibraryui.R
import fi.selbenix.booklibraryui.extensions.richieGetDrawable
import fi.selbenix.common.Guid
import fi.selbenix.common.Optional
import fi.selbenix.common.promise.ProviderSingleWrapper

object RatingViewHelper {
    /**
     * Chooses between the composition and book list item sets of star drawables.
     */
    enum class Type {
        COMPOSITION,
        LIST_ITEM
    }

    /**
     * Maps the style and rated flag to one of four star drawables, such as LIST_ITEM with isRated
     * false giving the list item not-rated star.
     */
    private fun drawable(type: Type, resources: Resources, isRated: Boolean): Drawable {
        val id = when (type) {
            Type.COMPOSITION -> if (isRated) {
                R.drawable.booklibraryui_composition_item_rating_star_rated
            } else {
                R.drawable.booklibraryui_composition_item_rating_star_not_rated
            }
            Type.LIST_ITEM -> if (isRated) {
                R.drawable.booklibraryui_book_list_item_rating_star_rated
            } else {
                R.drawable.booklibraryui_book_list_item_rating_star_not_rated
            }
        }
        return resources.richieGetDrawable(id)
    }

    fun setImagesAndResourcesIfNeeded(
        ratingsProvider: ProviderSingleWrapper<Optional<RatingsProvider?>>,
        guid: Guid,
        type: Type,
        container: View,
        label: TextView,
        icon: ImageView
    ) {
        // The chain yields null if the wrapper, the optional value, the provider or the book's
        // rating is missing; any found rating makes the container visible.
        val rating = ratingsProvider
            .get()?.value?.rating(guid)?.also {
                container.visibility = View.VISIBLE
            }

        val resources = container.resources
        // A rating of 4 shows "4" in the rated colour with the rated star, regardless of any
        // summary.
        if (rating?.userRating != null) {
            label.text = rating.userRating.toString()
            label.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.booklibraryuiBookListItemRatingRated,
                    null
                )
            )
            icon.setImageDrawable(drawable(type, resources, true))
        } else if (rating?.summary != null) {
            // Falls back to the preformatted mean, drawn with the not-rated colour and star.
            label.text = rating.summary.formattedMean
            label.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.booklibraryuiBookListItemRatingNotRated,
                    null
                )
            )
            icon.setImageDrawable(drawable(type, resources, false))
        } else if (rating == null) {
            container.visibility = View.GONE
        }
    }
}
