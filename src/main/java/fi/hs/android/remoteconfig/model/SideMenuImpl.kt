package fi.hs.android.remoteconfig.model

import fi.hs.android.common.api.config.RemoteConfig

/**
 * An implementation of a side menu that takes in the raw values, and resolves the page IDs to
 * actual pages. Page IDs that couldn't be resolved are ignored.
 * @param pages Page DB used to resolve
 */
internal class SideMenuImpl(
  pages: RemoteConfig.Pages,
  val sectionsRaw: List<SideMenuSection>,
) : RemoteConfig.SideMenu {
  /**
   * Sections are resolved once, at construction, against the pages passed in. Later lookups reuse
   * this list.
   */
  override val sections: List<RemoteConfig.SideMenuSection> = sectionsRaw.map { SideMenuSectionImpl(it, pages) }

  /**
   * Equality and hash use only the raw sections. Two menus built from different page sets
   * therefore compare equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SideMenuImpl) return false

    return sectionsRaw == other.sectionsRaw
  }

  override fun hashCode(): Int {
    return sectionsRaw.hashCode()
  }

  override fun toString(): String = "SideMenu(sectionsRaw=$sectionsRaw)"
}
