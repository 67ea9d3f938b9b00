package fi.hs.android.news.segment

import fi.hs.android.news.databinding.NewsListTimestampItemBinding
import fi.hs.android.recyclerviewsegment.BindingDelegate

/**
 * Internal, mutable map of binding delegates keyed by Int, shared across this module.
 */
internal val timeDelegates = mutableMapOf<Int, BindingDelegate<GenericListItemDelegate.Data<Any>, NewsListTimestampItemBinding>>()
