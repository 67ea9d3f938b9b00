package fi.hs.android.common.api.analytics

import android.app.Activity
import com.fenravo.android.time.Duration
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.model.AnalyticsMetadata
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.model.Leiki

interface Analytics {

    fun start()

    fun openScreen(name: String)

    /**
     * Label and value are optional and default to null.
     */
    fun sendEvent(category: String, action: String, label: String? = null, value: String? = null)

    /**
     * May return null, so callers must handle having no builder.
     */
    fun articleViewBuilder(
        article: Article,
        source: ArticleSource,
        action: Action,
        startTime: Long,
        sendImmediately: Boolean
    ): ArticleViewBuilder?

    fun onUserInteraction()

    /**
     * Takes section data from the metadata; only this overload accepts a Leiki item.
     */
    fun sendSectionView(
        activity: Activity,
        analyticsMetadata: AnalyticsMetadata,
        type: EventType,
        action: Action? = null,
        includeParents: Boolean = true,
        checkVisible: Boolean = true,
        adConfigPage: RemoteConfig.Page? = null,
        interval: Duration? = null,
        label: String? = null,
        isContentPage: Boolean = false,
        advancedSettings: Map<String, String> = emptyMap(),
        leikiItem: Leiki? = null
    )

    /**
     * Takes the title and hierarchy directly; here advancedSettings defaults to null, not an empty
     * map.
     */
    fun sendSectionView(
        activity: Activity,
        pageTitle: String,
        type: EventType,
        action: Action? = null,
        sectionHierarchy: List<String> = emptyList(),
        includeParents: Boolean = true,
        checkVisible: Boolean = true,
        adConfigPage: RemoteConfig.Page? = null,
        interval: Duration? = null,
        label: String? = null,
        isContentPage: Boolean = false,
        advancedSettings: Map<String, String>? = null
    )
}
