/*
 * Builds backend URLs from string resources. The domain is chosen per BackendFlavor through
 * stringByFlavor, and each endpoint method appends a resource-defined path to that domain.
 */
package fi.hs.android.common.api.config

import android.content.Context

import androidx.annotation.StringRes

import fi.hs.android.common.api.R

class BackendBaseUrls(@JvmField val context: Context) {

    fun boaDomain(flavor: BackendFlavor) = context.stringByFlavor(
        flavor,
        R.string.backend_boa_dev,
        R.string.backend_boa_test,
        R.string.backend_boa_qa,
        R.string.backend_boa_prod
    )

    fun boaBaseUrl(flavor: BackendFlavor, @StringRes apiPath: Int): String {
        val domain = boaDomain(flavor)
        // Plain concatenation with no separator, so the domain or path resource must supply any
        // slash between them.
        return domain + context.getString(apiPath)
    }

    fun safe(flavor: BackendFlavor) = boaBaseUrl(flavor, R.string.backend_safe_base_path)

    fun boa(flavor: BackendFlavor) = boaDomain(flavor)

    fun safeV2(flavor: BackendFlavor) = boaBaseUrl(flavor, R.string.backend_safe_v2_base_path)

    fun userAnalytics(flavor: BackendFlavor) = boaBaseUrl(flavor, R.string.backend_ua_base_path)
}
