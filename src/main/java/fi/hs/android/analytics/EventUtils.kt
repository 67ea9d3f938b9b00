/*
 * Exposes analytics event custom parameters as typed Kotlin properties and fills a standard set of
 * them on an event. Every property delegates through eventParameterDelegate, which reads and
 * writes one string key in the event's custom parameters for all backends, so assigning null also
 * goes through addCustomParameter. addCommonValues sets those properties from the auth state, app
 * resources and the core engine. It records the page type, app identity, versions and consent
 * status.
 */
package fi.hs.android.analytics

import android.content.Context
import com.fenravo.android.extensions.appVersionName
import com.fenravo.android.isNotNull
import com.fenravo.android.readWriteProperty
import fi.hs.android.common.api.auth.Safe
import fi.fenravo.kit.sanomakit_analytics_base.Engine
import fi.fenravo.kit.sanomakit_analytics_base.backend.BackendType
import fi.fenravo.kit.sanomakit_analytics_base.events.Event
import kotlin.properties.ReadWriteProperty

/**
 * The getter looks the key up in the map returned for BackendType.ALL, so an unset key reads as
 * null.
 */
fun eventParameterDelegate(key: String): ReadWriteProperty<Event, String?> = readWriteProperty(
    getter = { event: Event -> event.getCustomParameters(BackendType.ALL, false)[key] },
    setter = { event: Event, value: String? -> event.addCustomParameter(BackendType.ALL, key, value) },
)

var Event.pageCategory: String? by eventParameterDelegate("page.category.fullCategory")
var Event.source: String? by eventParameterDelegate("page.pageInfo.source")
var Event.paywallStatus: String? by eventParameterDelegate("page.pageInfo.paywallStatus")
var Event.byLine: String? by eventParameterDelegate("page.pageInfo.editors")
var Event.themeTags: String? by eventParameterDelegate("page.pageInfo.themetags")
var Event.publishedDate: String? by eventParameterDelegate("page.pageinfo.publisheddate")
var Event.modifiedDate: String? by eventParameterDelegate("page.pageinfo.modifieddate")
var Event.orientation: String? by eventParameterDelegate("orientation")
var Event.customAppVersionName: String? by eventParameterDelegate("customAppVersionName")
var Event.pageType: String? by eventParameterDelegate("page.category.pagetype")

var Event.saidExists: String? by eventParameterDelegate("said_exists")
var Event.appName: String? by eventParameterDelegate("appName")
var Event.appSiteId: String? by eventParameterDelegate("appSiteID")
var Event.appVersion: String? by eventParameterDelegate("appVersion")
var Event.skitVersion: String? by eventParameterDelegate("skitVersion")
var Event.appConsentStatus: String? by eventParameterDelegate("appConsentStatus")
var Event.odcStatus: String? by eventParameterDelegate("odcStatus")

/**
 * Adds these common values to the event:
 * - page type
 * - said exists
 * - app name
 * - app siteID
 * - app version
 * - skit version
 * - app consent status
 * - odc status
 */
fun Event.addCommonValues(safe: Safe, context: Context, pageTypeValue: String) {
    pageType = pageTypeValue
    // The string is "true" only when a profile exists and its adId is non-null; otherwise it is
    // "false".
    saidExists = safe.userProfile?.adId.isNotNull().toString()
    appName = context.getString(R.string.analytics_app_name)
    appSiteId = context.getString(R.string.analytics_site_id)
    appVersion = context.appVersionName
    skitVersion = "2.8.15"
    // A missing profile and a null odcOptIn both count as OPTOUT.
    odcStatus = if (safe.userProfile?.odcOptIn == true) "OPTIN" else "OPTOUT"
    // Reported as "1" or "0" from the engine's opted-in device id flag.
    appConsentStatus = if (Engine.coreEngine.optedInDeviceId) "1" else "0"
}
