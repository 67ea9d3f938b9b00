/*
 * Asks the rating service for a review when clicked, if the view's context yields an activity.
 */
package fi.hs.android.settings

import android.view.View
import com.fenravo.android.extensions.getActivity
import fi.hs.android.common.api.Rating

class RatingClick(private val rating: Rating) : (View) -> Unit {

    override fun invoke(view: View) {
        view.context.getActivity()?.let { activity ->
            rating.requestReview(activity)
        }
    }
}
