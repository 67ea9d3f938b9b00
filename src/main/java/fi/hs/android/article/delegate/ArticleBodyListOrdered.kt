/*
 * Ordered list row that adds nothing to the shared ordered binding.
 */
package fi.hs.android.article.delegate

import fi.hs.android.article.Wrapper

class ArticleBodyListOrdered(
    wrapper: Wrapper
): ArticleBodyListDelegate.AbstractOrdered(wrapper)
