/*
 * Sealed base of all playlist entries; each field is a JvmField, so Java reads them as plain
 * public fields, and id may be null.
 */
package fi.hs.android.common.api.audio

import android.text.Spannable

sealed class PlaylistItem(
    @JvmField val id: String?,
    @JvmField val title: Spannable?,
    @JvmField val playlistText: Spannable?,
    @JvmField val notificationText: String?,
    @JvmField val pictureUrl: String?,
    @JvmField val position: Int
) {
}
