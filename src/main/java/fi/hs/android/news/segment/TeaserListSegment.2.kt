package fi.hs.android.news.segment

import fi.hs.android.recyclerviewsegment.BindingDelegate

/**
 * Each (theme resource, layout width) pair yields its own SectionListHeaderDelegate; the theme
 * resource may be null.
 */
val sectionListHeaderDelegate by BindingDelegate.productDelegate { (themeRes: Int?, layoutWidth: Int) ->
    SectionListHeaderDelegate(themeRes, layoutWidth)
}
