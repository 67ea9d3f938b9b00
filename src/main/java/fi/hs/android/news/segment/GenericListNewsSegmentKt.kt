package fi.hs.android.news.segment

import fi.hs.android.news.databinding.NewsListGenericItemBinding
import fi.hs.android.recyclerviewsegment.BindingDelegate

internal val itemDelegates =
    mutableMapOf<Int, BindingDelegate<GenericListItemDelegate.Data, NewsListGenericItemBinding>>()

/**
 * Each theme resource (which may be null) and layout width pair is handed to the header delegate's
 * constructor.
 */
val genericListHeaderDelegate by BindingDelegate.productDelegate { (themeRes, layoutWidth): Pair<Int?, Int> ->
    GenericListHeaderDelegate(themeRes, layoutWidth)
}
