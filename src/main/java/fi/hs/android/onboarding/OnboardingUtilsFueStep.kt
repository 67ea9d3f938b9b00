/*
 * Tracks an onboarding step's completion under its id as a stored app version and timestamp, and
 * reports the step as done once such a record exists.
 */
package fi.hs.android.onboarding

import android.content.Context
import androidx.fragment.app.Fragment
import com.fenravo.android.extensions.appVersionCode
import com.fenravo.android.isNotNull
import com.fenravo.android.time.Timestamp
import fi.hs.android.common.VersionAndTimestamp
import fi.hs.android.common.api.launch.FueStep
import info.ljungqvist.yaol.Observable

/**
 * FUE step that stores the app version and time of its completion in preferences.
 */
class OnboardingUtilsFueStep(
    override val fragment: () -> Fragment,
    private val id: String
) : FueStep {

    /**
     * A record migrated from the legacy format also counts as done, while a null value maps to
     * false.
     */
    override fun isDoneObservable(context: Context): Observable<Boolean> {
        return context.isDoneObservable(id).map { it.isNotNull() }
    }

    /**
     * Each call overwrites the record with the current version and time.
     */
    override fun setToCurrent(context: Context) {
        context.isDoneObservable(id).value =
            VersionAndTimestamp(context.appVersionCode, Timestamp.AbsoluteTime.now())
    }
}
