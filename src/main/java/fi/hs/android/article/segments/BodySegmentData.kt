package fi.hs.android.article.segments

import fi.hs.android.common.api.model.Article

/**
 * Holds only the article, so equality and hashing follow the article alone.
 */
data class BodySegmentData(val article: Article)
