/*
 * Describes shared audio playback state: the current item, status, queued playlist, index,
 * text-to-speech content and media position. Most values appear three ways: an ObservableField or
 * ObservableInt for data binding, a yaol observable and a plain property.
 */
package fi.hs.android.common.api.audio

import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import com.fenravo.android.time.Duration
import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.Observable

interface AudioServiceStatus {
    val currentPlaylistItemObservableField: ObservableField<PlaylistItem?>
    /**
     * Only this yaol observable is read-only, so a new current item goes through the property
     * rather than here.
     */
    val currentPlaylistItemObservable: Observable<PlaylistItem?>
    var currentPlaylistItem: PlaylistItem?

    val statusObservableField: ObservableField<Status>
    val statusObservable: MutableObservable<Status>
    var status: Status

    /**
     * The playlist is never null; an empty list means nothing is queued.
     */
    val playlistObservableField: ObservableField<List<PlaylistItem>>
    val playlistObservable: MutableObservable<List<PlaylistItem>>
    var playlist: List<PlaylistItem>

    /**
     * ObservableInt, not ObservableField, so data binding reads an unboxed int.
     */
    val indexObservableField: ObservableInt
    val indexObservable: MutableObservable<Int>
    var index: Int

    val contentObservableField: ObservableField<TtsContent?>
    val contentObservable: MutableObservable<TtsContent?>
    var content: TtsContent?

    /**
     * Position and duration of the current media; both zero before anything plays.
     */
    val mediaPositionObservable: MutableObservable<MediaPosition>
    var mediaPosition: MediaPosition

    /**
     * Data class, so two positions are equal when both durations match.
     */
    data class MediaPosition(@JvmField val position: Duration, @JvmField val duration: Duration)
}
