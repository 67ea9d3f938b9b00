package fi.hs.android.onboarding

import android.content.Context
import androidx.fragment.app.Fragment
import com.fenravo.android.time.Duration
import fi.hs.android.common.VersionAndTimestamp
import fi.hs.android.common.api.launch.FueStep
import fi.hs.android.common.auditPreference
import fi.hs.android.common.lagacyAuditPreference
import fi.hs.android.remoteconfig.model.createObservablePreferenceFactory
import info.ljungqvist.yaol.MutableObservable
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture

/**
 * All steps share this one file, keyed by step id; renaming it loses every stored completion.
 */
private const val PREFERENCES_FILE_NAME = "fi.hs.android.onboarding.FueStep.PREFERENCES_FILE_NAME"

internal fun Context.isDoneObservable(key: String): MutableObservable<VersionAndTimestamp?> {
    val factory = createObservablePreferenceFactory(this, PREFERENCES_FILE_NAME)
    val audit = factory.auditPreference(key)
    // Migrate the value from the older single-preference format when no new value exists
    if (audit.value == null) {
        // If the legacy value is also null, the step stays not done.
        audit.value = factory.lagacyAuditPreference(key).value
    }
    return audit
}

/**
 * Schedules the given function to run once after the given duration.
 */
fun ScheduledExecutorService.schedule(
    duration: Duration,
    function: () -> Unit
): ScheduledFuture<*> {
    // The explicit Runnable selects the Runnable overload, so the future's result is null.
    // Duration's value is read in its own time unit.
    return schedule(Runnable { function() }, duration.value, duration.timeUnit)
}

object OnboardingUtils {
    /**
     * The onboarding step stored under [id] that shows [fragment] until it is completed.
     */
    fun fueStep(id: String, fragment: () -> Fragment): FueStep = OnboardingUtilsFueStep(fragment, id)
}
