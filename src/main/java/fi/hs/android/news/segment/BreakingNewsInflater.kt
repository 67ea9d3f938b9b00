/*
 * Creates the breaking-news ticker binding by passing the inflater, parent, attach flag and
 * component straight to the generated inflate; being a function object, it can be handed over
 * wherever an inflater is expected.
 */
package fi.hs.android.news.segment

import android.view.LayoutInflater
import android.view.ViewGroup

import fi.hs.android.news.databinding.NewsTickerBreakingNewsBinding

internal object BreakingNewsInflater : (LayoutInflater, ViewGroup?, Boolean, Any?) -> NewsTickerBreakingNewsBinding {
    override fun invoke(
        inflater: LayoutInflater,
        group: ViewGroup?,
        attachToParent: Boolean,
        component: Any?,
    ): NewsTickerBreakingNewsBinding = NewsTickerBreakingNewsBinding.inflate(inflater, group, attachToParent, component)
}
