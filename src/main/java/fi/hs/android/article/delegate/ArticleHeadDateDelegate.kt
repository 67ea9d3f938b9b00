/*
 * Builds the date line of an article head by choosing a format string from the article's modified
 * flag and filling its placeholders. Each key of the mapping table below is a placeholder token,
 * and its lambda turns the article and a Context into that token's text.
 */
package fi.hs.android.article.delegate

import fi.hs.android.article.R
import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleHeadDateBinding
import fi.hs.android.personal.getContext
import android.content.Context
import fi.hs.android.common.api.model.Article
import fi.hs.android.database.DatabaseUtils

internal class ArticleHeadDateDelegate(
    wrapper: Wrapper
) : ArticleDefaultDelegate<ArticleHeadDateBinding>(
    ArticleHeadDateBinding::inflate,
    wrapper
) {

    override fun onBindData(binding: ArticleHeadDateBinding, data: Data) {
        binding.article = data.article
        // Modified articles get the modified format, and all others get the unmodified one.
        var formattedDateString = if (data.article.modified) {
            getContext(binding).getString(R.string.article_head_date_modified_format)
        } else {
            getContext(binding).getString(R.string.article_head_date_unmodified_format)
        }
        // Keys are checked in the map's insertion order, and replace swaps every occurrence of a
        // found token. For example, "{updated_label} {article_modified_date}" becomes the updated
        // label, a space and the formatted modified date. Tokens that are not keys stay as literal
        // text.
        for (it in mapping.keys) {
            if (formattedDateString.contains(it)) {
                val function = mapping[it]
                val value =
                    function?.invoke(data.article, getContext(binding)) ?: formattedDateString
                formattedDateString = formattedDateString.replace(it, value)
            }
        }
        binding.formattedDate = formattedDateString
    }
}

/**
 * Placeholder tokens paired with lambdas that produce their text, such as labels from resources or
 * dates formatted by DatabaseUtils.
 */
internal val mapping = mapOf<String, (Article, Context) -> String>(
    "{published_label}" to { _: Article, context: Context ->
        context.getString(R.string.generic_published_label)
    },
    "{updated_label}" to { _: Article, context: Context -> context.getString(R.string.generic_updated_label) },
    "{article_publish_date}" to { article: Article, context: Context ->
        DatabaseUtils.formattedArticleDate(
            context,
            article.publishDate
        )
    },
    "{article_modified_date}" to { article: Article, context: Context ->
        DatabaseUtils.formattedArticleDate(
            context,
            article.modifiedDate
        )
    }
)
