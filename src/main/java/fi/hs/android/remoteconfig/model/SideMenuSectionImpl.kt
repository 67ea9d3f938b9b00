package fi.hs.android.remoteconfig.model

import com.fenravo.android.throwIfDebug

import fi.hs.android.common.api.config.RemoteConfig

/**
 * An implementation of a side menu section that takes in a raw section, and resolves the page
 * IDs to actual pages. Page IDs that couldn't be resolved are ignored.
 * @param allPages Page DB used to resolve
 */
internal class SideMenuSectionImpl(
  section: SideMenuSection,
  allPages: RemoteConfig.Pages,
) : RemoteConfig.SideMenuSection {
  /**
   * Pages below keep the order of section.pages. An unknown ID falls back to null and is dropped
   * by mapNotNull, so the list may be shorter or empty.
   */
  override val name: String? = section.name

  // Resolve page IDs to actual menu pages. Unknown page IDs are thrown away.
  override val pages: List<RemoteConfig.Page> = section.pages.mapNotNull { id ->
    allPages.pageById(id) ?: throwIfDebug("Side menu contains unknown page id $id") { null }
  }
}
