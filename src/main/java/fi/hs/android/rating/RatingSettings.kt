/*
 * Keeps the rating prompt count and the last prompt time in the app's default-named preferences
 * file. RatingImpl reads these values to pick the next prompt stage and writes them before each
 * review request.
 */
package fi.hs.android.rating

import android.content.Context
import com.fenravo.android.extensions.timestampOptPreference
import com.fenravo.android.time.Timestamp
import fi.hs.android.remoteconfig.model.createObservablePreferenceFactory
import info.ljungqvist.yaol.android.preferences.ObservablePreferenceFactory

internal class RatingSettings(context: Context) {
    val factory: ObservablePreferenceFactory =
        createObservablePreferenceFactory(context, "${context.packageName}_preferences")

    /**
     * Read before any prompt has been stored, it is expected to be 0, which selects the
     * first-prompt stage.
     */
    var ratingShownCount: Int by factory.intPreference(
        "fi.hs.android.RATING.RATING_SHOWN_COUNT"
    )
    var ratingShownTimestamp: Timestamp.AbsoluteTime? by factory.timestampOptPreference(
        "fi.hs.android.RATING.RATING_SHOWN_TIME"
    )
}
