/*
 * Spacer item that hands its context-based size function to the empty-delegate base as its height
 * getter.
 */
package fi.hs.android.article.delegate

import android.content.Context
import fi.hs.android.article.Wrapper

class ArticleSpacerDelegate(wrapper: Wrapper, sizeProvider: (Context) -> Int) :
    AbstractArticleEmptyDelegate(heightGetter = sizeProvider, wrapper = wrapper)
