package fi.hs.android.news.segment

import fi.hs.android.news.databinding.NewsListNumberedItemBinding
import fi.hs.android.recyclerviewsegment.BindingDelegate
import fi.hs.android.recyclerviewsegment.bindingInflaterWithTheme

/**
 * Built per (theme resource, width) pair; the width is a dimension resource id, which the delegate
 * resolves to pixels.
 */
val numberedDelegate by BindingDelegate.productDelegate { (themeRes, layoutWidth): Pair<Int?, Int> ->
    NumberedListItemDelegate(layoutWidth, bindingInflaterWithTheme(NewsListNumberedItemBinding::inflate, themeRes))
}
