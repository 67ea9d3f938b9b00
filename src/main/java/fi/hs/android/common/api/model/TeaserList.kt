/*
 * Teaser list model with a list template; each template lists the names it matches, and UNKNOWN
 * matches none.
 */
package fi.hs.android.common.api.model

abstract class TeaserList : ListBase(), SectionThemeHolder {
    abstract val listTemplate: ListTemplate

    enum class ListTemplate(val names: Set<String>) {
        GENERIC(setOf("generic")),
        GENERIC_PICTURES(setOf("generic-pictures")),
        NUMBERED(setOf("numbered")),
        TIMESTAMP(setOf("timestamp")),
        TEASER(setOf("teaser")),
        UNKNOWN(setOf());
    }

}
