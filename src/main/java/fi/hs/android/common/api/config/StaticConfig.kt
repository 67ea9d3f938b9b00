/*
 * Reads build-time settings from Android resources: strings chosen per flavor, the default backend
 * flavor, an Endpoints instance and the article saving flag.
 */
package fi.hs.android.common.api.config

import android.content.Context

import androidx.annotation.StringRes

import com.fenravo.android.throwIfDebug

import fi.hs.android.common.api.R

internal fun Context.stringByFlavor(
    backendFlavor: BackendFlavor,
    @StringRes dev: Int, @StringRes test: Int, @StringRes qa: Int, @StringRes prod: Int,
): String = getString(when (backendFlavor) {
        BackendFlavor.DEV -> dev
        BackendFlavor.TEST -> test
        BackendFlavor.QA -> qa
        BackendFlavor.PROD -> prod
    }
)

fun Context.getDefaultBackendFlavor(): BackendFlavor {
    val flavorKey = getString(R.string.backend_default_flavor)
    // The match on key is exact and case-sensitive, so "Prod" fails. Then the exception and a PROD
    // fallback block go to throwIfDebug.
    return BackendFlavor.values().find { it.key == flavorKey } ?: IllegalArgumentException("Default backend flavor is invalid").throwIfDebug {
        BackendFlavor.PROD
    }
}

fun Context.getEndpoints() = Endpoints(applicationContext)

fun Context.isArticleSavingEnabled() = resources.getBoolean(R.bool.article_saving_enabled)
