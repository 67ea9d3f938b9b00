/*
 * State of a comment section: whether it is visible, whether it has ended, its count and its
 * widget URL.
 */
package fi.hs.android.common.api.model

interface Comments {
    val isVisible: Boolean
    val hasEnded: Boolean
    val totalComments: Int
    val widgetUrl: String
}
