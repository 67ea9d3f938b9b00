package fi.selbenix.audiobooks

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Why the player state was published: a track is about to change or has changed, or the book is
 * about to complete or has completed. Sent in the playback state extras under "statecontext".
 */
@Parcelize
enum class AudiobookPlayerStateContext : Parcelable {
    TRACK_WILL_CHANGE,
    TRACK_DID_CHANGE,
    BOOK_WILL_COMPLETE,
    BOOK_DID_COMPLETE
}
