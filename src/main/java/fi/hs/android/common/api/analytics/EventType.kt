/*
 * Maps each view event kind used by the app to the matching ContentView.ViewEventType of the
 * analytics library.
 */
package fi.hs.android.common.api.analytics

import fi.fenravo.kit.sanomakit_analytics_base.events.ContentView

enum class EventType(val type: ContentView.ViewEventType) {
    Click(ContentView.ViewEventType.Click),
    Appear(ContentView.ViewEventType.Appear),
    Disappear(ContentView.ViewEventType.Disappear)
}
