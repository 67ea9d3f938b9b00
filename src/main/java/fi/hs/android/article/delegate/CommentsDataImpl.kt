/*
 * Turns the comments stream into the title, subtitle and button text shown in the comments block.
 * Each text method passes getText three string builders. getText picks one builder per emitted
 * Comments value, calls it with the context and exposes the result as a data-binding
 * ObservableField.
 */
package fi.hs.android.article.delegate

import android.content.Context
import androidx.databinding.ObservableField
import fi.hs.android.article.R
import fi.hs.android.common.api.model.Comments
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.android.observableField

class CommentsDataImpl(
    private val commentsObservable: Observable<Comments?>
) : ArticleCommentsDelegate.CommentsData {

    /**
     * Delegated to the observable, so reads follow its current comments value.
     */
    override val comments by commentsObservable

    /**
     * Only the button covers the case with comments, formatting totalComments into its string.
     * When commenting is unavailable the button gets no text.
     */
    override fun buttonText(context: Context): ObservableField<String?> = getText(
        context,
        { null },
        { it.getString(R.string.article_comments_no_comments_button_text) },
        { ctx, comments ->
            ctx.getString(
                R.string.article_comments_multiple_comments_button_text,
                comments.totalComments
            )
        }
    )

    fun getText(
        context: Context,
        ifNoCommenting: (Context) -> String?,
        ifNoComments: (Context) -> String?,
        ifMultipleComments: (Context, Comments) -> String?
    ): ObservableField<String?> = commentsObservable.map { comments ->
        when {
            // The order matters: null, hidden, or ended with zero comments all count as no
            // commenting. Zero comments otherwise means commenting is open but empty; for example,
            // hasEnded false with totalComments 0 picks ifNoComments.
            comments == null -> ifNoCommenting
            !comments.isVisible -> ifNoCommenting
            comments.hasEnded && comments.totalComments == 0 -> ifNoCommenting
            comments.totalComments == 0 -> ifNoComments
            else -> { ctx: Context -> ifMultipleComments(ctx, comments) }
        }(context)
    }.observableField()

    override fun subtitle(context: Context): ObservableField<String?> = getText(
        context,
        { it.getString(R.string.article_comments_no_commenting_subtitle) },
        { it.getString(R.string.article_comments_no_comments_subtitle) },
        { _, _ -> null }
    )

    /**
     * Like the subtitle, the title is null once any comments exist.
     */
    override fun title(context: Context): ObservableField<String?> = getText(
        context,
        { it.getString(R.string.article_comments_no_commenting_title) },
        { it.getString(R.string.article_comments_no_comments_title) },
        { _, _ -> null }
    )
}
