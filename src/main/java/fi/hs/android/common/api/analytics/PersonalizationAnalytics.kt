/*
 * Reports article views and creates ImpressionsDataBuilders, which collect one feed's teaser
 * impressions before sending them together.
 */
package fi.hs.android.common.api.analytics

import android.content.Context

interface PersonalizationAnalytics {

    fun articleView(
        context: Context,
        durationSeconds: Long,
        articleId: String,
        sectionId: Long?,
        recommended: Boolean,
        source: ArticleSource
    )

    fun impressionDataBuilder(context: Context, contentId: String, contentType: String?): ImpressionsDataBuilder
}
