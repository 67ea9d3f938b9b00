/*
 * Builds FirebaseUserProperties from a fixed list of named device and build attributes, plus
 * Settings and FirebaseAnalytics taken from the Koin scope. All values are computed once, when the
 * singleton is created. For non-release builds it also turns analytics collection on before
 * handing everything to firebaseUserProperties().
 */
package fi.hs.android.analytics.koin

import android.content.Context
import android.os.Build
import com.google.firebase.analytics.FirebaseAnalytics
import com.fenravo.android.extensions.getAppVersionName
import fi.hs.android.analytics.firebaseUserProperties
import fi.hs.android.analytics.R
import fi.hs.android.common.DeviceType
import fi.hs.android.common.api.providers.BuildConfigProvider
import fi.hs.android.common.deviceType
import fi.hs.android.common.api.settings.Settings
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import fi.hs.android.common.api.analytics.FirebaseUserProperties

object FirebaseUserPropertiesFactory: (Scope, DefinitionParameters) -> FirebaseUserProperties {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FirebaseUserProperties {
        val context: Context = scope.get()
        val settings: Settings = scope.get()
        val firebaseAnalytics: FirebaseAnalytics = scope.get()
        val buildConfig: BuildConfigProvider = scope.get()

        // Values reflect the app, device and build at the moment this singleton is first created.
        // In appVersion, parts that are not integers are dropped before indexing, so "1.x.3" gives
        // "103". Parts above 99 keep all their digits, so "2.100.1" gives "210001".
        val pairs = listOf(
            // "1.2.3-suffix" becomes "10203": first part as is, the rest zero-padded to two digits
            "appVersion" to (context.getAppVersionName().split("-").firstOrNull()
                ?.split(".")
                ?.mapNotNull { it.toIntOrNull() }
                ?.mapIndexed { index: Int, item: Int ->
                    if (index == 0) item.toString() else String.format("%02d", item)
                }
                ?.joinToString("")
                ?: ""),
            "buildType" to buildConfig.buildType.toString(),
            "deviceType" to when (context.deviceType) {
                // The when is an expression with no else branch, so any further DeviceType value
                // needs its own string here before this compiles.
                DeviceType.PHONE -> "phone"
                DeviceType.TABLET -> "tablet"
            },
            "manufacturer" to Build.MANUFACTURER.orEmpty(),
            "model" to Build.MODEL.orEmpty(),
            "platformVersion" to Build.VERSION.SDK_INT.toString(),
            "brand" to context.getString(R.string.brand_short_identifier)
        )

        // Debug and other non-release build types force collection on; release builds leave the
        // current FirebaseAnalytics setting as it is.
        if (buildConfig.buildType != BuildConfigProvider.BuildType.RELEASE) {
            firebaseAnalytics.setAnalyticsCollectionEnabled(true)
        }

        // The collection flag above is already set when Settings, the ordered pairs and
        // FirebaseAnalytics reach firebaseUserProperties().
        return firebaseUserProperties(settings, pairs, firebaseAnalytics)
    }
}
