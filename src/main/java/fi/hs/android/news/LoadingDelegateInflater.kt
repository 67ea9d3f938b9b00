/*
 * Inflates the same show-more loading layout as the load-more inflater, for the plain loading row,
 * forwarding all four arguments unchanged.
 */
package fi.hs.android.news

import android.view.LayoutInflater
import android.view.ViewGroup
import fi.hs.android.news.databinding.NewsShowMoreLoadingBinding

object LoadingDelegateInflater : (LayoutInflater, ViewGroup?, Boolean, Any?) -> NewsShowMoreLoadingBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean, dataComponent: Any?) =
        NewsShowMoreLoadingBinding.inflate(
            inflater, parent, attachToParent, dataComponent
        )
}
