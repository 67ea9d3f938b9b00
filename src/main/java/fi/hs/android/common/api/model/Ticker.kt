/*
 * A ticker item: its header, optional logo, theme and the Target it opens.
 */
package fi.hs.android.common.api.model

abstract class Ticker {
    abstract val mainHeader: String
    abstract val storyLogo: String?
    abstract val theme: String
    abstract val target: Target
}
