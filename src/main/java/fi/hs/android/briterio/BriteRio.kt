package fi.hs.android.briterio

import android.content.Context
import com.briterio.lp.LPLogger
import com.briterio.lp.LPPageView
import fi.hs.android.common.api.AppRandom
import fi.hs.android.common.api.analytics.BriteRio
import fi.hs.android.common.api.model.AnalyticsMetadata

/**
 * Sends one LP page view per section view. The installation id is the app's random value in hex,
 * the app id its package name.
 */
fun briteRio(context: Context, appRandom: AppRandom): BriteRio {
    val logger = LPLogger(appRandom.long.toString(16), context.packageName)
    return object : BriteRio {
        override fun sendSectionView(metadata: AnalyticsMetadata) {
            logger.log(LPPageView(metadata.sectionHierarchy.joinToString("/").ifEmpty { metadata.pageType }).apply {
                sectionName = metadata.category
                title = metadata.pageTitle
                tags = metadata.themeTags
                authorName = metadata.author
                paywall = metadata.paywallStatus
            })
        }
    }
}
