/*
 * Forwards page navigation events from the facsimile reader to the app's analytics as section
 * views, and ignores every other event name. A section name, a gesture action, a five-part section
 * hierarchy and an optional duration are all derived from the event's string parameters.
 */
package fi.hs.android.lanecontentservice.facsimile

import com.fenravo.android.extensions.takeUnlessBlank
import com.fenravo.android.time.seconds

import fi.hs.android.common.api.analytics.Action
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.analytics.EventType
import fi.selbenix.editions.AnalyticsEvent
import fi.selbenix.editions.AnalyticsEventId
import fi.selbenix.editions.AnalyticsListener

import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

class FacsimileAnalyticsListener(
    private val analytics: Analytics,
) : AnalyticsListener {
    override fun onAnalyticsEvent(event: AnalyticsEvent) {
        logger.debug { "Analytics event: $event" }

        when (event.name) {
            AnalyticsEventId.EVENT_DID_NAVIGATE_TO_PAGE -> {
                // Events without an activity are dropped, because sendSectionView needs one.
                val activity = event.activity ?: return

                // Missing and blank parts are dropped and the fixed label always comes last; for
                // example, title "Etusivu", no PageAnalyticsID, page "1", blank product and issue
                // "HS" give "Etusivu/1/HS/nakoislehti".
                val title =
                    listOfNotNull(
                        event.parameters["IssuePageTitle"],
                        event.parameters["PageAnalyticsID"],
                        event.parameters["IssuePageNumber"],
                        event.parameters["ProductName"],
                        event.parameters["IssueName"],
                        "nakoislehti",
                    ).filterNot { it.isBlank() }.joinToString(separator = "/")
                // A missing or unrecognised gesture produces a null action.
                val action =
                    when (event.parameters["Gesture"]) {
                        "tap" -> Action.Click
                        "leftswipe" -> Action.SwipeLeft
                        "rightswipe" -> Action.SwipeRight
                        else -> null
                    }

                // Unlike the title, the key keeps all five positions, so the hierarchy levels stay
                // aligned; the example above gives ["-", "1", "-", "HS", "nakoislehti"].
                val key =
                    listOf(
                        event.parameters["PageAnalyticsID"],
                        event.parameters["IssuePageNumber"],
                        event.parameters["ProductName"],
                        event.parameters["IssueName"],
                        "nakoislehti",
                    ).map {
                        it?.takeUnlessBlank() ?: "-"
                    }

                analytics.sendSectionView(
                    activity = activity,
                    name = title,
                    eventType = EventType.Disappear,
                    action = action,
                    sectionHierarchy = key,
                    duration = event.parameters["PageViewDuration"]?.toIntOrNull()?.seconds,
                )
            }
            else -> Unit
        }
    }
}
