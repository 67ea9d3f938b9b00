/*
 * Zero-argument function object that always returns ARTICLE_TEASER_M as the default style.
 */
package fi.hs.android.common.api.model

object StyleTypeDefault : () -> StyleType {
    override fun invoke(): StyleType {
        return StyleType.ARTICLE_TEASER_M
    }
}
