/*
 * Supplies build configuration to shared code. The Google and App Center ids are read once from
 * string resources when the object is constructed. The build type is mapped from the generated
 * build type name each time the property is read.
 */
package fi.fenravo.snap.app.koin

import android.content.Context
import fi.hs.android.common.api.providers.BuildConfigProvider
import fi.fenravo.snap.app.BuildConfig
import fi.fenravo.snap.app.R

internal class SnapBuildConfigProvider(context: Context) : BuildConfigProvider {

    override val googleAppId: String = context.getString(R.string.google_app_id)

    override val appCenterAppId: String = context.getString(R.string.appcenter_app_id)

    override val buildType: BuildConfigProvider.BuildType
        get() = when {
            BuildConfig.BUILD_TYPE == "debug" -> BuildConfigProvider.BuildType.DEBUG
            BuildConfig.BUILD_TYPE == "ci" -> BuildConfigProvider.BuildType.CI
            BuildConfig.BUILD_TYPE == "rc" -> BuildConfigProvider.BuildType.RC
            BuildConfig.BUILD_TYPE == "proto" -> BuildConfigProvider.BuildType.PROTO
            BuildConfig.BUILD_TYPE == "release" -> BuildConfigProvider.BuildType.RELEASE
            else -> BuildConfigProvider.BuildType.UNKNOWN
        }
}
