/*
 * Link theme constants paired with their string keys xs, s and m.
 */
package fi.hs.android.common.api.model

enum class LinkTheme(val theme: String) {
    XS("xs"),
    S("s"),
    M("m")
}
