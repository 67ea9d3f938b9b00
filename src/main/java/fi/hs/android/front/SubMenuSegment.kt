/*
 * Lays out one side menu section as an optional header row followed by a row per page.
 */
package fi.hs.android.front

import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.recyclerviewsegment.Segment
import info.ljungqvist.yaol.MutableObservable

class SubMenuSegment(
    menuSection: RemoteConfig.SideMenuSection,
    onMenuPageClick: (RemoteConfig.Page) -> Unit,
    override val observable: MutableObservable<Boolean>
) : Segment<Boolean>() {

    /**
     * Each update rebuilds the rows in the order of pages, so a section with no pages shows at
     * most its header.
     */
    override val update: Segment.SegmentTransaction.(Boolean) -> Unit = {
        // The section header is shown only when the section has a non-empty name
        menuSection.name?.takeIf { it.isNotEmpty() }?.let {
            add(subMenuHeaderDelegate, it)
        }

        addAll(pageDelegate, menuSection.pages.map { PageData(it, onMenuPageClick) })
    }
}
