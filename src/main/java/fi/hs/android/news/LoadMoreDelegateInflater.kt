/*
 * Inflates the show-more loading layout for the load-more row, passing parent, attach flag and
 * data component straight to the generated binding.
 */
package fi.hs.android.news

import android.view.LayoutInflater
import android.view.ViewGroup
import fi.hs.android.news.databinding.NewsShowMoreLoadingBinding

object LoadMoreDelegateInflater : (LayoutInflater, ViewGroup?, Boolean, Any?) -> NewsShowMoreLoadingBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean, dataComponent: Any?) =
        NewsShowMoreLoadingBinding.inflate(
            inflater, parent, attachToParent, dataComponent
        )
}
