/*
 * Holds the audio service's shared playback state as observable properties: playlist, selected
 * index and item, status, spoken content and media position. Each state has one mutable observable
 * that backs a plain delegated property, and observable fields are derived from it, so a write
 * through the property reaches every form. The top-level functions turn an Article into a playlist
 * entry whose title joins an optional story logo and the main header.
 */
package fi.hs.android.audioservice

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import com.fenravo.android.time.Duration
import fi.hs.android.common.api.audio.ArticlePlaylistItem
import fi.hs.android.common.api.audio.AudioServiceStatus
import fi.hs.android.common.api.audio.PlaylistItem
import fi.hs.android.common.api.audio.Status
import fi.hs.android.common.api.audio.TtsContent
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.ui.spans.append
import info.ljungqvist.yaol.android.observableField
import info.ljungqvist.yaol.android.primitive
import info.ljungqvist.yaol.mutableObservable

/**
 * All fields are created together on construction, so writers and readers share the same state
 * object.
 */
class AudioServiceStatusImpl : AudioServiceStatus {
    override val playlistObservable = mutableObservable(emptyList<PlaylistItem>(), emptyList())
    override val playlistObservableField = playlistObservable.observableField()
    override var playlist: List<PlaylistItem> by playlistObservable

    /**
     * Starts at -1, matching the empty initial playlist and null current item.
     */
    override val indexObservable = mutableObservable(-1, -1)
    override val indexObservableField = indexObservable.primitive()
    override var index: Int by indexObservable

    override val currentPlaylistItemObservable = mutableObservable(null as PlaylistItem?, null)
    override val currentPlaylistItemObservableField = currentPlaylistItemObservable.observableField()
    override var currentPlaylistItem: PlaylistItem? by currentPlaylistItemObservable

    override val statusObservable = mutableObservable(Status.IDLE, Status.IDLE)
    override val statusObservableField = statusObservable.observableField()
    override var status: Status by statusObservable

    override val contentObservable = mutableObservable(null as TtsContent?, null)
    override val contentObservableField = contentObservable.observableField()
    override var content: TtsContent? by contentObservable

    /**
     * Position and duration both start at zero until the player reports real values.
     */
    override val mediaPositionObservable = mutableObservable(AudioServiceStatus.MediaPosition(Duration.ZERO, Duration.ZERO), AudioServiceStatus.MediaPosition(Duration.ZERO, Duration.ZERO))
    private val mediaPositionObservableField = mediaPositionObservable.observableField()
    override var mediaPosition: AudioServiceStatus.MediaPosition by mediaPositionObservable
}

/**
 * The title is built twice without an icon, once as styled text and once as plain text; e.g. logo
 * "Sport" and header "Final won" give "Sport: Final won".
 */
fun createArticlePlaylistItem(context: Context, article: Article, index: Int) =
    ArticlePlaylistItem(
        article.id,
        SpannableStringBuilder().append(article.sectionTitle),
        playlistText(context, article.storyLogo, article.mainHeader, false),
        playlistText(context, article.storyLogo, article.mainHeader, false).toString(),
        article.date,
        article.mainPicture?.url,
        index
    )

/**
 * Builds a styled title: optional styled logo prefix, then the plain header, then an optional
 * styled icon.
 */
internal fun playlistText(
    context: Context,
    storyLogo: String?,
    mainHeader: String?,
    appendIcon: Boolean
): Spannable = SpannableStringBuilder()
    .apply {
        // The colon and space belong to the styled prefix, so a missing logo leaves no stray
        // separator.
        if (storyLogo != null) {
            append(context, "$storyLogo: ", R.style.AudioService_TextAppearance_Playlist_StoryLogo)
        }
        // A null header leaves only the prefix; with both null the result is empty, or only the
        // icon.
        mainHeader?.let { append(it) }
    }
    .let { builder ->
        builder.takeUnless { appendIcon }
            ?: builder.append(context, " ${context.getString(R.string.diamond)}", R.style.AudioService_TextAppearance_Playlist_Icon)
    }
