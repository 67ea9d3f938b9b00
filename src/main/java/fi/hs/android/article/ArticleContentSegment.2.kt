package fi.hs.android.article

import android.content.Context
import com.fenravo.android.extensions.metrics
import com.fenravo.android.extensions.windowManager
import fi.hs.android.common.deviceType
import fi.hs.android.common.let

/**
 * Both branches give the side margin of an article ad in pixels; the second centers the
 * fixed-width ad.
 */
private val Context.articleAdMargin: Int
    get() = deviceType.let(
        { resources.getDimension(R.dimen.article_ad_margin).toInt() },
        {
            // Centers an ad of the fixed ad width on the screen
            val metrics = windowManager.defaultDisplay.metrics
            (metrics.widthPixels - resources.getDimension(R.dimen.article_ad_width).toInt()) / 2
        }
    )

val Context.articleAdWidth: Int
    get() = deviceType.let(
        {
            val metrics = windowManager.defaultDisplay.metrics
            // Uses the same deviceType branch as the margin. For example, a 1080 px screen with a
            // 40 px margin gives a 1000 px ad.
            metrics.widthPixels - articleAdMargin * 2
        },
        { resources.getDimension(R.dimen.article_ad_width).toInt() }
    )
