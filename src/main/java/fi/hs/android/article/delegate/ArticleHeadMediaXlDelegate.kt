/*
 * Sets up the XL head-media delegate, which inflates the XL media layout and selects the ForXl
 * binding-access variant.
 */
package fi.hs.android.article.delegate

import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleHeadMainMediaXlBinding
import fi.hs.android.article.databinding.ArticleWrapperLevel0FullWidthBinding
import fi.hs.android.common.api.providers.ComponentProvider

/**
 * Unlike the normal variant, the wrapper is not passed as is: sameLevel is given the level-0
 * full-width wrapper inflater, and its result goes to the base.
 */
class ArticleHeadMediaXlDelegate(componentProvider: ComponentProvider, wrapper: Wrapper) :
    AbstractArticleHeadMediaDelegate<ArticleHeadMainMediaXlBinding>(
        componentProvider,
        ArticleHeadMainMediaXlBinding::inflate,
        wrapper.sameLevel(ArticleWrapperLevel0FullWidthBinding::inflate)
    ),
    ArticleHeadMediaBindingAccess<ArticleHeadMainMediaXlBinding> by ArticleHeadMediaBindingAccess.ForXl
