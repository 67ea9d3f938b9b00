package fi.hs.android.news

import fi.hs.android.common.api.model.Teaser

/**
 * Told when an article teaser comes into view and when it leaves it.
 */
interface ArticleVisibilityListener {
    fun enter(teaser: Teaser)
    fun exit(teaser: Teaser)
}
