package fi.hs.android.news

import fi.hs.android.common.api.model.StyleType

/**
 * Key for finding a teaser BindingDelegate by theme, layout width and style type.
 */
data class StyleTypeDelegateKey(
    val themeRes: Int?,
    val layoutWidth: Int,
    val styleType: StyleType
)
