@file:JvmName("ArticleHeadDateDelegateKt")

package fi.hs.android.article.delegate

import android.content.Context
import fi.hs.android.article.R
import fi.hs.android.common.api.model.Article
import fi.hs.android.database.DatabaseUtils

/**
 * Placeholder tokens for the head date formats. Each is resolved per article, with the Context
 * supplying string resources and date formatting. mapOf keeps insertion order, so tokens are
 * replaced in this order.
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
