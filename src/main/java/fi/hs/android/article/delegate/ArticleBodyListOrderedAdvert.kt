/*
 * Ordered list row variant that adds nothing to the shared ordered binding.
 */
package fi.hs.android.article.delegate

import fi.hs.android.article.Wrapper

class ArticleBodyListOrderedAdvert(
  wrapper: Wrapper
): ArticleBodyListDelegate.AbstractOrdered(wrapper)
