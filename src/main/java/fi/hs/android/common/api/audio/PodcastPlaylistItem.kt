/*
 * Podcast entry of PlaylistItem that never has a picture, because pictureUrl always passes null.
 */
package fi.hs.android.common.api.audio

import android.text.Spannable

class PodcastPlaylistItem(
    id: String?,
    title: Spannable?,
    playlistText: Spannable?,
    notificationText: String?,
    position: Int
) :
    PlaylistItem(id, title, playlistText, notificationText, null, position)
