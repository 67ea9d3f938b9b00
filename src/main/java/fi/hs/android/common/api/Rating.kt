package fi.hs.android.common.api

import android.app.Activity
import android.content.Context
import fi.hs.android.common.api.settings.Settings

/**
 * App rating prompts: the in-app review flow and the store page.
 */
interface Rating {

    /**
     * Shows the review flow when the user is eligible (logged in and enough time has passed since
     * the first launch or the previous prompt).
     */
    fun conditionallyShowRatingDialog(activity: Activity, settings: Settings)

    /**
     * Opens the app's store page for a review.
     */
    fun launchReviewUI(context: Context)

    /**
     * Starts the in-app review flow unconditionally and records the prompt.
     */
    fun requestReview(activity: Activity)
}
