/*
 * Unordered list row variant that adds nothing to the shared unordered binding.
 */
package fi.hs.android.article.delegate

import fi.hs.android.article.Wrapper

class ArticleBodyListUnorderedAdvert(
  wrapper: Wrapper
): ArticleBodyListDelegate.AbstractUnordered(wrapper)
