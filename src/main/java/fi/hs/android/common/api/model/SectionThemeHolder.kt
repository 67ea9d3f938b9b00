/*
 * Holds the section theme name that themeRes maps to a style overlay.
 */
package fi.hs.android.common.api.model

interface SectionThemeHolder {
    val sectionTheme: String?
}
