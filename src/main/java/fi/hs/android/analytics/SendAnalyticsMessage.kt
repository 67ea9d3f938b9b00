/*
 * Builds a one-line log message that describes a section view, as a function object, so the text
 * is built only when invoke is called. It reads the builder's derived Chartbeat id and front-page
 * flag as well as its raw inputs. The content ref is reported only as present or missing, never by
 * value.
 */
package fi.hs.android.analytics

import fi.fenravo.kit.sanomakit_analytics_base.events.ContentView

internal class SendAnalyticsMessage(
    private val sectionViewBuilder: SectionViewBuilder,
    private val contentRef: ContentView?,
    private val appVersionName: String?
) :
    () -> String {
    override fun invoke(): String {
        val sb = StringBuilder()

        // visibilityTime matches the Chartbeat view, so a null duration prints 0. Other null
        // values, such as a missing action ref, print as the text null.
        sb.append("sendSectionViewAnalytics: ")
            .append("id=").append(sectionViewBuilder.chartbeatId)
            .append(", contentRef=").append(if (this@SendAnalyticsMessage.contentRef != null) "present" else "missing")
            .append(", actionRef=").append(sectionViewBuilder.action?.actionRef?.value)
            .append(", isFrontPage=").append(sectionViewBuilder.isFrontPage)
            .append(", visibilityTime=").append(sectionViewBuilder.duration?.toSeconds ?: 0L)
            .append(", eventType=").append(sectionViewBuilder.eventType.type)
            .append(", sectionHierarchy=").append(sectionViewBuilder.metadata.sectionHierarchy)
            .append(", customAppVersionName=").append(appVersionName)
            .append(", pageCategory=").append(sectionViewBuilder.metadata.category)
            .append(", pageType=").append(sectionViewBuilder.metadata.pageType)
            .append(", orientation=").append(sectionViewBuilder.deviceOrientation)
            .append(", customTitle=").append(sectionViewBuilder.metadata.pageTitle)
            .append(", customParams=").append(sectionViewBuilder.customParams)

        return sb.toString()
    }
}
