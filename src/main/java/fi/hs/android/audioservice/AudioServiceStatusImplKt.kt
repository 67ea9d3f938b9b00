package fi.hs.android.audioservice

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import fi.hs.android.common.api.audio.ArticlePlaylistItem
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.ui.spans.append

/**
 * The header is built twice, once as styled text and once as a plain string. The icon is never
 * appended here.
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

internal fun playlistText(
    context: Context,
    storyLogo: String?,
    mainHeader: String?,
    appendIcon: Boolean
): Spannable = SpannableStringBuilder()
    .apply {
        // The logo gets a ": " suffix in its own style. A null header leaves only the logo.
        if (storyLogo != null) {
            append(context, "$storyLogo: ", R.style.AudioService_TextAppearance_Playlist_StoryLogo)
        }
        mainHeader?.let { append(it) }
    }
    .let { builder ->
        builder.takeUnless { appendIcon }
            ?: builder.append(context, " ${context.getString(R.string.diamond)}", R.style.AudioService_TextAppearance_Playlist_Icon)
    }
