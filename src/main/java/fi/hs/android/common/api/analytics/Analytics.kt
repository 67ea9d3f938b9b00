/*
 * Contract for the app's analytics: starting the tracker, screen and event reports, per-article
 * view builders and section view events. The two sendSectionView overloads differ in input: one
 * takes an AnalyticsMetadata and a Leiki, the other a plain name and section hierarchy. Both can
 * force a Firebase event and choose whether the last content view is included or updated.
 */
package fi.hs.android.common.api.analytics

import android.app.Activity
import com.fenravo.android.time.Duration
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.model.AnalyticsMetadata
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.model.Leiki

interface Analytics {

    fun start()

    fun openScreen(screenName: String)

    /**
     * Label and page id are optional and default to null.
     */
    fun sendEvent(category: String, action: String, label: String? = null, pageID: String? = null)

    /**
     * May return null, so callers must check the result before using it to build a view event.
     */
    fun articleViewBuilder(
        article: Article?,
        source: ArticleSource,
        action: Action,
        elapsedRealtime: Long,
        forceFirebaseEvent: Boolean
    ): ArticleViewBuilder?

    fun onUserInteraction()

    /**
     * Sends customParams as an empty map by default and is the only overload that accepts a Leiki.
     */
    fun sendSectionView(
        activity: Activity,
        metadata: AnalyticsMetadata,
        eventType: EventType,
        action: Action? = null,
        includeLastContentView: Boolean = true,
        updateLastContentView: Boolean = true,
        page: RemoteConfig.Page? = null,
        duration: Duration? = null,
        chartbeatId: String? = null,
        forceFirebaseEvent: Boolean = false,
        customParams: Map<String, String>? = emptyMap(),
        leiki: Leiki? = null
    )

    /**
     * Takes the title and hierarchy directly; here customParams defaults to null, not an empty
     * map.
     */
    fun sendSectionView(
        activity: Activity,
        name: String?,
        eventType: EventType,
        action: Action? = null,
        sectionHierarchy: List<String> = emptyList(),
        includeLastContentView: Boolean = true,
        updateLastContentView: Boolean = true,
        page: RemoteConfig.Page? = null,
        duration: Duration? = null,
        chartbeatId: String? = null,
        forceFirebaseEvent: Boolean = false,
        customParams: Map<String, String>? = null
    )
}
