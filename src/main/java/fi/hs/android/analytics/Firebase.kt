/*
 * Builds a FirebaseUserProperties whose property list is rebuilt on every access, from a
 * backendType pair (the settings' backend flavor key, or "not available") followed by the static
 * pairs. get returns them as a map. persist sends each pair to Firebase through
 * setUserPropertySafe after bounding the key to 24 characters.
 */
package fi.hs.android.analytics

import com.google.firebase.analytics.FirebaseAnalytics
import com.fenravo.android.orThrowIfDebug
import fi.hs.android.common.api.analytics.FirebaseUserProperties
import fi.hs.android.common.api.settings.Settings
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}


internal fun firebaseUserProperties(
    settings: Settings,
    staticProperties: List<Pair<String, String>>,
    firebaseAnalytics: FirebaseAnalytics
): FirebaseUserProperties = object : FirebaseUserProperties {

    override fun get(): Map<String, String> {
        // toMap keeps the later pair on duplicate keys, so a static backendType entry replaces the
        // computed one.
        return properties.toMap()
    }

    private val properties: List<Pair<String, String>>
        get() {
            return listOf(
                "backendType" to (settings.backendFlavor?.key ?: "not available")
            ) + staticProperties
        }

    override fun persist() {
        properties.forEach { (key, value) ->
            val safeKey = orThrowIfDebug(
                key.takeIf { it.length <= 24 },
                "Firebase analytics user property key '$key' must be at most 24 characters long"
            ) { key.take(24) }
            firebaseAnalytics.setUserPropertySafe(safeKey, value)
            logger.debug { "Persist Firebase user property $key set to $value" }
        }
    }
}
