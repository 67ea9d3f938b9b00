/*
 * Wraps the library's section view so that its id is the Chartbeat section id; the parent
 * constructor gets null for two of its arguments, and the id is set afterwards.
 */
package fi.hs.android.analytics

import fi.fenravo.kit.sanomakit_analytics_base.ActionRef
import fi.fenravo.kit.sanomakit_analytics_base.events.ContentView
import fi.fenravo.kit.sanomakit_analytics_base.events.SectionView

// Section view that reports the Chartbeat section id as its id
internal class ChartbeatSectionView internal constructor(
    chartbeatId: String,
    actionRef: ActionRef?,
    isFrontPage: Boolean,
    visibilityTime: Long,
    eventType: ContentView.ViewEventType,
    params: Array<out String>,
) : SectionView(
    null, actionRef, null, isFrontPage, visibilityTime, eventType, *params
) {
    /**
     * The parent constructor has already run here, so this assignment replaces any id it set.
     */
    init {
        id = chartbeatId
    }
}
