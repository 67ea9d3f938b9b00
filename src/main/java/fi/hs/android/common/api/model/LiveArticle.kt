/*
 * Whether an article is live, with an optional live title.
 */
package fi.hs.android.common.api.model

interface LiveArticle {
    val isLive: Boolean
    val liveTitle: String?
}
