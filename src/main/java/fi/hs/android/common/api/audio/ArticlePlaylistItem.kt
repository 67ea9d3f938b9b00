/*
 * Article entry in the sealed PlaylistItem hierarchy; it requires a non-null id and forwards its
 * texts, picture URL and position to the base.
 */
package fi.hs.android.common.api.audio

import android.text.Spannable

class ArticlePlaylistItem(
    id: String,
    title: Spannable?,
    playlistText: Spannable?,
    notificationText: String?,
    extra: Long,
    pictureUrl: String?,
    position: Int
) :
    PlaylistItem(id, title, playlistText, notificationText, pictureUrl, position)
