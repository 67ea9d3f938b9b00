/*
 * Supplies the XL head media layout and its binding access to the shared paywall media base,
 * inside a full-width level-0 wrapper at the parent's level.
 */
package fi.hs.android.article.delegate

import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleHeadMainMediaXlBinding
import fi.hs.android.article.databinding.ArticleWrapperLevel0FullWidthBinding

class ArticleHeadPaywallMediaXlDelegate(
    parent: Wrapper
) : AbstractArticleHeadPaywallMediaDelegate<ArticleHeadMainMediaXlBinding>(
    ArticleHeadMainMediaXlBinding::inflate,
    parent.sameLevel(ArticleWrapperLevel0FullWidthBinding::inflate)
), ArticleHeadMediaBindingAccess<ArticleHeadMainMediaXlBinding> by ArticleHeadMediaBindingAccess.ForXl
