/*
 * Returns the news ad width dimension resource as whole pixels.
 */
package fi.hs.android.news

import android.content.Context

class NewsAdWidthDimen(private val context: Context) : () -> Any {
    override fun invoke(): Any {
        return context.resources.getDimension(R.dimen.news_ad_width).toInt()
    }
}
