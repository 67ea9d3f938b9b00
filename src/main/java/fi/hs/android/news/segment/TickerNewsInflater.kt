/*
 * Creates the ordinary ticker binding through its generated inflate, passing every argument
 * through unchanged; as a function object it can be passed around wherever an inflater is
 * expected.
 */
package fi.hs.android.news.segment

import android.view.LayoutInflater
import android.view.ViewGroup

import fi.hs.android.news.databinding.NewsTickerNewsBinding

internal object TickerNewsInflater : (LayoutInflater, ViewGroup?, Boolean, Any?) -> NewsTickerNewsBinding {
    override fun invoke(
        inflater: LayoutInflater,
        group: ViewGroup?,
        attachToParent: Boolean,
        component: Any?,
    ): NewsTickerNewsBinding = NewsTickerNewsBinding.inflate(inflater, group, attachToParent, component)
}
