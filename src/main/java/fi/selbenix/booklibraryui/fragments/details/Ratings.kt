/*
 * Updates the rating widgets of the details screen. updateRateButton either hides the rate button
 * or shows it and attaches the click listener. A shown button is in a selected state with the
 * user's score, or in an unselected state with an icon. updateReviewCount hides the review summary
 * when there is none. Otherwise it shows a pluralised review count and rebuilds a row of five star
 * images from the mean score.
 */
package fi.selbenix.booklibraryui.fragments.details

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import fi.selbenix.booklibraryui.R
import fi.selbenix.booklibraryui.ratings.Rating
import fi.selbenix.booklibraryui.ratings.RatingsSummary

fun updateRateButton(view: View, showReviewCount: Boolean, rating: Rating?, onClickListener: View.OnClickListener) {
    // When review counts are not shown, the button is hidden and no listener is attached.
    if (showReviewCount) {
        view.findViewById<LinearLayout>(R.id.booklibraryuiDetailSecondaryRateButton).visibility = View.VISIBLE

        // A non-null user rating switches the button to its selected look: the icon gives way to a
        // label with the score, and the caption changes.
        if (rating?.userRating != null) {
            val score = rating.userRating.toInt()
            view.findViewById<LinearLayout>(R.id.booklibraryuiDetailSecondaryRateButton).isSelected = true
            view.findViewById<ImageView>(R.id.booklibraryuiDetailSecondaryRateButtonIcon).visibility = View.GONE
            view.findViewById<TextView>(R.id.booklibraryuiDetailSecondaryRateButtonContentLabel).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.booklibraryuiDetailSecondaryRateButtonContentLabel).text = view.resources.getString(
                    R.string.booklibraryui_detail_secondary_rate_button_rating, score)
            view.findViewById<TextView>(R.id.booklibraryuiDetailSecondaryRateButtonLabel).text = view.resources.getString(
                    R.string.booklibraryui_detail_secondary_rate_selected)
        } else {
            view.findViewById<LinearLayout>(R.id.booklibraryuiDetailSecondaryRateButton).isSelected = false
            view.findViewById<ImageView>(R.id.booklibraryuiDetailSecondaryRateButtonIcon).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.booklibraryuiDetailSecondaryRateButtonContentLabel).visibility = View.GONE
            view.findViewById<TextView>(R.id.booklibraryuiDetailSecondaryRateButtonLabel).text = view.resources.getString(
                    R.string.booklibraryui_detail_secondary_rate_unselected)
        }

        view.findViewById<LinearLayout>(R.id.booklibraryuiDetailSecondaryRateButton).setOnClickListener(onClickListener)
    } else {
        view.findViewById<LinearLayout>(R.id.booklibraryuiDetailSecondaryRateButton).visibility = View.GONE
    }
}

fun updateReviewCount(view: View, ratingsSummary: RatingsSummary?) {
    if (ratingsSummary == null) {
        view.findViewById<LinearLayout>(R.id.booklibraryuiDetailReviewCountContainer).visibility = View.GONE
        return
    }

    val context = view.context
    val res = view.resources

    view.findViewById<LinearLayout>(R.id.booklibraryuiDetailReviewCountContainer).visibility = View.VISIBLE
    val reviewCount = ratingsSummary.count
    // The count both selects the plural form and fills the placeholder in the text.
    view.findViewById<TextView>(R.id.booklibraryuiDetailReviewCount).text = res.getQuantityString(
            R.plurals.booklibraryui_detail_review_count, reviewCount,
            reviewCount
    )

    // Existing stars are removed first, so repeated calls don't append extra stars.
    view.findViewById<LinearLayout>(R.id.booklibraryuiDetailReviewCountStars).removeAllViews()
    var mean = ratingsSummary.mean
    // The mean is clamped to 0..5, so each star's test below sees a value in range.
    if (mean < 0.0) {
        mean = 0.0
    }
    if (mean > 5.0) {
        mean = 5.0
    }
    val starCount = 5
    val images = ArrayList<Drawable>(1)
    for (i in 0 until starCount) {
        // Star i is empty when less than 0.1 of the mean remains above i, half when less than 0.9
        // remains, and full otherwise; e.g. a mean of 3.5 gives full, full, full, half, empty,
        // while 3.95 gives four full stars and then an empty one.
        val img = when {
            mean - i < 0.1 -> res.getDrawable(R.drawable.booklibraryui_detail_review_star_empty)
            mean - i < 0.9 -> res.getDrawable(R.drawable.booklibraryui_detail_review_star_half)
            else -> res.getDrawable(R.drawable.booklibraryui_detail_review_star_full)
        }
        images.add(img)
    }
    images.forEach { drawable ->
        val imageView = ImageView(context)
        imageView.setImageDrawable(drawable)
        imageView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        (imageView.layoutParams as LinearLayout.LayoutParams).leftMargin = res.getDimension(R.dimen.booklibraryui_review_star_side_margin).toInt()
        (imageView.layoutParams as LinearLayout.LayoutParams).rightMargin = res.getDimension(R.dimen.booklibraryui_review_star_side_margin).toInt()
        view.findViewById<LinearLayout>(R.id.booklibraryuiDetailReviewCountStars).addView(imageView)
    }
}
