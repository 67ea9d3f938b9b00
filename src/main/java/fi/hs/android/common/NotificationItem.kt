/*
 * Holds resource ids and a tag that describe one notification entry.
 */
package fi.hs.android.common

import androidx.annotation.DrawableRes

data class NotificationItem(
    val titleResId: Int,
    val descriptionResId: Int,
    val tag: String,
    @DrawableRes val iconResId: Int
)
