/*
 * Decides when to ask a logged-in user to rate the app and starts Google Play's in-app review flow
 * or opens the store listing. conditionallyShowRatingDialog reads the prompt count and last prompt
 * time from RatingSettings and passes control to requestReview once the wait for that stage has
 * passed. Each prompt increments the stored count, so the waits grow from stage to stage. After
 * three prompts the user is never asked again.
 */
package fi.hs.android.rating

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.android.play.core.review.ReviewManagerFactory
import com.fenravo.android.time.Timestamp
import com.fenravo.android.time.days
import fi.hs.android.common.api.Rating
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.settings.Settings
import mu.KotlinLogging

// Waiting times before the first, second and third rating prompt
val INTERVAL_A_MS = 3 * 30.days.value
val INTERVAL_B_MS = 2 * 30.days.value
val INTERVAL_C_MS = 6 * 30.days.value

private val logger = KotlinLogging.logger {}

fun rating(safe: Safe): Rating = object : Rating {

    override fun conditionallyShowRatingDialog(activity: Activity, settings: Settings) {
        val ratingSettings = RatingSettings(activity)
        if (!safe.isLoggedIn) return
        // Example: with a count of 1 and the last prompt 70 days ago, 70 is past 2 * 30 days, so
        // the dialog is requested.
        val shouldShowRating = when (ratingSettings.ratingShownCount) {
            // A missing first-launch time counts as due, so the first prompt is not held back.
            0 -> settings.timeOfFirstLaunch == null ||
                settings.timeOfFirstLaunch!!.hasElapsed(INTERVAL_A_MS)
            1 -> ratingSettings.ratingShownTimestamp == null ||
                ratingSettings.ratingShownTimestamp!!.hasElapsed(INTERVAL_B_MS)
            2 -> ratingSettings.ratingShownTimestamp == null ||
                ratingSettings.ratingShownTimestamp!!.hasElapsed(INTERVAL_C_MS)
            else -> false
        }

        if (shouldShowRating) requestReview(activity)
    }

    override fun launchReviewUI(context: Context) {
        val pkg = context.packageName
        val packageName =
            context.packageManager.getPackageInfo(pkg, 0).packageName
        try {
            val applicationLink = Uri.parse("market://details?id=$packageName")
            logger.debug { "launchReviewUI using intent $applicationLink" }
            // No app handling market URIs raises ActivityNotFoundException, which is only logged.
            context.startActivity(Intent(Intent.ACTION_VIEW, applicationLink))
        } catch (exception: ActivityNotFoundException) {
            // activity not found
            logger.debug(exception) { "Could not show review dialog" }
        }
    }

    override fun requestReview(activity: Activity) {
        val settings = RatingSettings(activity)

        // Count and time are saved before the asynchronous flow starts, so a failed flow still
        // uses up a prompt.
        settings.ratingShownTimestamp = Timestamp.AbsoluteTime.now()
        settings.ratingShownCount = settings.ratingShownCount + 1

        val reviewResult: (Boolean) -> Unit = { success ->
            logger.debug { "requestReview result $success" }
        }

        val reviewManager = ReviewManagerFactory.create(activity)
        reviewManager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                // Completion reports true even if Play showed no dialog.
                reviewManager.launchReviewFlow(activity, request.result)
                    .addOnCompleteListener { reviewResult(true) }
            } else {
                reviewResult(false)
            }
        }
    }
}
