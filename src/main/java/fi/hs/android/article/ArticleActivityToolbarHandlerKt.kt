@file:JvmName("ArticleActivityToolbarHandlerKt")

package fi.hs.android.article

import com.fenravo.android.ColorAttrWrapper
import fi.hs.android.common.R

/**
 * A theme attribute, so it has to be resolved against a context each time.
 */
val backgroundColor = ColorAttrWrapper(R.attr.snap_color_header_bg)
