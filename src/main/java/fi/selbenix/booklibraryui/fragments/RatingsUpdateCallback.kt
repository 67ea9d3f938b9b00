/*
 * Function object that takes an optional ratings provider, looks up the captured entry's rating
 * and updates the rate button on the given view. Tapping the button presents the rate view with
 * the current user rating. With no provider the rating is null, and the button is still updated.
 */
package fi.selbenix.booklibraryui.fragments

import android.view.View

import fi.selbenix.booklibrary.library.BookLibraryEntry
import fi.selbenix.booklibraryui.fragments.details.updateRateButton
import fi.selbenix.booklibraryui.fragments.details.updateReviewCount
import fi.selbenix.booklibraryui.ratings.RatingsProvider
import fi.selbenix.common.Optional

internal class RatingsUpdateCallback(
        private val fragment: BookDetailsFragment,
        private val libraryEntry: BookLibraryEntry,
        private val view: View
) : (Optional<RatingsProvider?>) -> Unit {
    override fun invoke(optionalProvider: Optional<RatingsProvider?>) {
        val rating = optionalProvider.value?.rating(libraryEntry.guid)

        updateRateButton(view, fragment.showReviewCount, rating, View.OnClickListener {
            fragment.rateViewPresenter?.present(fragment.activity, rating?.userRating)
        })

        // The review count is only refreshed when the fragment shows it, using the rating summary
        // or null.
        if (fragment.showReviewCount) {
            updateReviewCount(view, rating?.summary)
        }
    }
}
