/*
 * Maps the style names that content can carry to teaser and ad layout types, with a top-level
 * lookup from each name to its type.
 */
package fi.hs.android.common.api.model

enum class StyleType(vararg styleNames: String) {
    ARTICLE_TEASER_XS         ("xs", "hs_xs"),
    ARTICLE_TEASER_S          ("s", "hs_s"),
    ARTICLE_TEASER_M          ("m", "hs_m"),
    ARTICLE_TEASER_L          ("l", "hs_l"),
    ARTICLE_TEASER_XL         ("xl", "hs_xl"),
    ARTICLE_TEASER_XXL        ("xxl", "hs_xxl"),
    ARTICLE_TEASER_K          ("k", "hs_k"),
    ARTICLE_TEASER_HIGHLIGHT  ("highlight"),
    ARTICLE_TEASER_CARTOON    ("cartoon", "hs_cartoon"),
    AD_NATIVE                 ("advertorial", "hs_advertorial"),
    LOCAL_NEWS_ARTICLE        ("localnews_big", "hs_localnews-big"),
    LOCAL_NEWS_ARTICLE_SMALL  ("localnews_small", "hs_localnews-small");

    val styleNames = styleNames
}

/**
 * Every (name, type) pair is folded into one map, so "hs_m" maps to ARTICLE_TEASER_M. If two
 * constants claim the same name, check throws IllegalStateException when MAP is first initialized.
 */
val MAP = StyleType.values().flatMap { type -> type.styleNames.map { it to type } }
        .fold(mapOf<String, StyleType>()) { acc, (styleName, type) ->
            check(acc[styleName] == null) { "StyleType already contains mapping for ${type.styleNames}, type $type, new type ${acc[styleName]}" }
            acc + (styleName to type)
        }
