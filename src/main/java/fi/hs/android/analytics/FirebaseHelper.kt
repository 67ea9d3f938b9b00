package fi.hs.android.analytics

import com.google.firebase.analytics.FirebaseAnalytics
import com.fenravo.android.extensions.logi
import mu.KLogger
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}


/**
 * A null value stays null and is logged as <NULL>; only non-null values are truncated.
 */
fun FirebaseAnalytics.setUserPropertySafe(name: String, value: String?) {
    // Values are cut to at most 36 characters before being set
    val safeValue = value?.take(36)
        .logi(logger) { "Setting Firebase User Property [$name] to ${this?.let { v -> "'$v'" } ?: "<NULL>"}" }
    setUserProperty(name, safeValue)
}
