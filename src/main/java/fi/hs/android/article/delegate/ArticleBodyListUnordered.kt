/*
 * Unordered list row that adds nothing to the shared unordered binding.
 */
package fi.hs.android.article.delegate

import fi.hs.android.article.Wrapper

class ArticleBodyListUnordered(
    wrapper: Wrapper
): ArticleBodyListDelegate.AbstractUnordered(wrapper)
