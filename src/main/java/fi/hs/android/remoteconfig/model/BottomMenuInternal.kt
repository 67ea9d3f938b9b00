/*
 * Builds the bottom menu from page ids, resolving each against the configured pages and keeping
 * only pages that have an icon. The resolved list is computed once at construction, while
 * equality, hashing and toString use only the ids.
 */
package fi.hs.android.remoteconfig.model

import com.fenravo.android.isNotNull
import com.fenravo.android.throwIfDebug

import fi.hs.android.common.api.config.RemoteConfig

internal class BottomMenuInternal(
    private val configPages: RemoteConfig.Pages,
    private val configIcons: RemoteConfig.Icons,
    val pageIds: List<String>
) : RemoteConfig.BottomMenu {
    /**
     * An unknown id or an iconless page goes through throwIfDebug, whose lambda supplies null for
     * mapNotNull to drop; an unknown id reaches both calls, since null skips takeIf.
     */
    override val pages: List<RemoteConfig.Page> = pageIds.mapNotNull { pageId ->
        (configPages.pageById(pageId)
            ?: throwIfDebug<RemoteConfig.Page?>("Bottom menu contains unknown page id $pageId") { null })
            ?.takeIf { page -> configIcons[page.id].isNotNull() }
            ?: throwIfDebug<RemoteConfig.Page?>("Bottom menu page with $pageId must define an icon") { null }
    }

    // Equality only considers the page ids.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BottomMenuInternal) return false
        return pageIds == other.pageIds
    }

    override fun hashCode(): Int = pageIds.hashCode()

    override fun toString(): String = "BottomMenu(pageIds=$pageIds)"
}
