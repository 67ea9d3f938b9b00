/*
 * Pairs the shared head-media base with the main media layout binding and the ForNormal
 * binding-access variant, passing the wrapper through unchanged.
 */
package fi.hs.android.article.delegate

import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleHeadMainMediaBinding
import fi.hs.android.common.api.providers.ComponentProvider

/**
 * The binding-access interface is implemented by delegation to ForNormal, so this class adds no
 * members of its own.
 */
class ArticleHeadMediaDelegate(componentProvider: ComponentProvider, wrapper: Wrapper) :
    AbstractArticleHeadMediaDelegate<ArticleHeadMainMediaBinding>(
        componentProvider,
        ArticleHeadMainMediaBinding::inflate,
        wrapper
    ),
    ArticleHeadMediaBindingAccess<ArticleHeadMainMediaBinding> by ArticleHeadMediaBindingAccess.ForNormal
