/*
 * Paywall variant that builds the paywall head-media base with the normal media layout and
 * ForNormal access, and takes no component provider.
 */
package fi.hs.android.article.delegate

import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleHeadMainMediaBinding

class ArticleHeadPaywallMediaDelegate(wrapper: Wrapper) :
    AbstractArticleHeadPaywallMediaDelegate<ArticleHeadMainMediaBinding>(
        ArticleHeadMainMediaBinding::inflate,
        wrapper
    ),
    ArticleHeadMediaBindingAccess<ArticleHeadMainMediaBinding> by ArticleHeadMediaBindingAccess.ForNormal
