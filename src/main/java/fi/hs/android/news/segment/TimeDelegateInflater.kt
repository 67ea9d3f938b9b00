/*
 * Creates the timestamp list item binding through its generated inflate; TimeDelegate gives this
 * function to its BindingDelegate base so the base can build the views.
 */
package fi.hs.android.news.segment

import android.view.LayoutInflater
import android.view.ViewGroup

import fi.hs.android.news.databinding.NewsListTimestampItemBinding

object TimeDelegateInflater : (LayoutInflater, ViewGroup?, Boolean, Any?) -> NewsListTimestampItemBinding {
    override fun invoke(
        inflater: LayoutInflater,
        group: ViewGroup?,
        attachToParent: Boolean,
        component: Any?,
    ): NewsListTimestampItemBinding = NewsListTimestampItemBinding.inflate(inflater, group, attachToParent, component)
}
