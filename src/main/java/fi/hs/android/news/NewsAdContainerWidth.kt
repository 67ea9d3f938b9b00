package fi.hs.android.news

import android.content.Context
import com.fenravo.android.extensions.metrics
import com.fenravo.android.extensions.windowManager

class NewsAdContainerWidth(private val context: Context) : () -> Any {
    override fun invoke(): Any {
        // Screen width minus the ad margin on both sides
        val display = context.windowManager.defaultDisplay
        // The margin is truncated to whole pixels before doubling: 1080 wide with a 16.7px margin
        // gives 1048.
        return display.metrics.widthPixels - context.resources.getDimension(R.dimen.news_ad_margin).toInt() * 2
    }
}
