/*
 * Holds the user's segment list as an observable and adds those segments to an analytics event for
 * the given backends.
 */
package fi.hs.android.common.api.analytics

import fi.fenravo.kit.sanomakit_analytics_base.backend.BackendType
import fi.fenravo.kit.sanomakit_analytics_base.events.Event
import info.ljungqvist.yaol.Observable

interface KruxSegments {

    val observable: Observable<List<String>>

    fun addKruxSegmentsToEvent(event: Event, backends: List<BackendType>)
}
