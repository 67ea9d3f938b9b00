/*
 * Closed set of auth screen requests, each marked by isLogin. Being Serializable, an instance can
 * be stored in a Bundle or Intent extra. The subclasses with fields define value equality by hand,
 * while SoftPaywall and Fue keep identity equality, so two separate instances of either one are
 * never equal.
 */
package fi.hs.android.common.api.auth

import java.io.Serializable

/**
 * True only for Registration and DirectLogin; every other subtype passes false.
 */
sealed class SafeViewType(val isLogin: Boolean) : Serializable {
    class SocialLogin(val provider: String, val token: String) : SafeViewType(false) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SocialLogin) return false

            if (provider != other.provider) return false
            if (token != other.token) return false

            return true
        }

        override fun hashCode(): Int {
            var result = provider.hashCode()
            result = 31 * result + token.hashCode()
            return result
        }

        override fun toString(): String {
            return "SocialLogin(provider=$provider, token=$token)"
        }
    }

    class DirectUrl(val url: String) : SafeViewType(false) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DirectUrl) return false

            if (url != other.url) return false

            return true
        }

        override fun hashCode(): Int {
            return url.hashCode()
        }

        override fun toString(): String {
            return "DirectUrl(url=$url)"
        }
    }

    object Registration : SafeViewType(true)
    /**
     * No equals override, so each new instance is distinct from all others.
     */
    class SoftPaywall : SafeViewType(false)
    class Fue : SafeViewType(false)
    class Paywall(
        val paywallType: String,
        val productTag: String? = null,
        val articleId: Long? = null
    ) : SafeViewType(false) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Paywall) return false

            if (paywallType != other.paywallType) return false
            if (productTag != other.productTag) return false
            if (articleId != other.articleId) return false

            return true
        }

        /**
         * Null productTag and articleId add 0, e.g. a hash h for paywallType yields 31 * (31 * h +
         * 0) + 0 = 961 * h.
         */
        override fun hashCode(): Int {
            var result = paywallType.hashCode()
            result = 31 * result + (productTag?.hashCode() ?: 0)
            result = 31 * result + (articleId?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Paywall(paywallType=$paywallType, productTag=$productTag, articleId=$articleId)"
        }
    }

    object Subscribe : SafeViewType(false)
    object DirectLogin : SafeViewType(true)
}
