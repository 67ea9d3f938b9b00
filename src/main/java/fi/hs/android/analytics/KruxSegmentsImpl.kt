/*
 * Keeps the current Krux segment list observable and adds it to GTM events. A pausable task
 * reloads the list every minute while the app is in the foreground. Tagging an event also reloads
 * the list and stamps the task's last execution with the current time.
 */
package fi.hs.android.analytics

import android.content.Context

import androidx.annotation.Keep

import com.fenravo.android.PausableScheduledTask
import com.fenravo.android.time.Timestamp
import com.fenravo.android.time.minutes

import fi.hs.android.common.UnpersistedSettings
import fi.hs.android.common.api.analytics.KruxSegments
import fi.fenravo.kit.sanomakit_analytics_base.Engine
import fi.fenravo.kit.sanomakit_analytics_base.backend.BackendType
import fi.fenravo.kit.sanomakit_analytics_base.events.Event
import fi.fenravo.kit.sanomakit_analytics_krux.Krux

import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.mutableObservable

class KruxSegmentsImpl(context: Context, settings: UnpersistedSettings) : KruxSegments {
    /**
     * The Krux backend is looked up from the analytics engine on first use, not at construction.
     */
    private val KRUX by lazy {
        Engine.getInstance().getBackend(BackendType.KRUX) as Krux
    }

    private val internalSegmentsObservable: MutableObservable<List<String>> = mutableObservable(emptyList())
    private var segments by internalSegmentsObservable
    override val observable: Observable<List<String>> = internalSegmentsObservable

    @Keep // Use Keep to prevent ProGuard from removing this property
    private val updateTask = PausableScheduledTask.create(
        context = context,
        id = "krux-segments-update-task",
        period = 1.minutes,
        lastExecution = null,
    ) {
        segments = getKruxSegments()
    }.also {
        // Runs the task only while inForegroundObservable reports that the app is in the
        // foreground.
        it.runWhen(settings.inForegroundObservable)
    }

    override fun addKruxSegmentsToEvent(
        event: Event,
        backends: List<BackendType>
    ) {
        // Events for other backends are left unchanged; for GTM, the segments are joined with
        // commas, so ["a","b"] becomes "a,b".
        if (backends.contains(BackendType.GTM)) {
            val kruxSegments = getKruxSegments()
            updateTask.lastExecution = Timestamp.AbsoluteTime.now()
            segments = getKruxSegments()
            event.addCustomParameter(
                BackendType.GTM,
                "kruxSegments",
                kruxSegments.joinToString(",")
            )
        }
    }

    private fun getKruxSegments() = KRUX.segmentArray.toList()
}
