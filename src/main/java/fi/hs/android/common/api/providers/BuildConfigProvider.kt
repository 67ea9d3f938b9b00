/*
 * Exposes the app's build-time service ids and its build type.
 */
package fi.hs.android.common.api.providers

interface BuildConfigProvider {

    val googleAppId: String

    val appCenterAppId: String

    val buildType: BuildType

    enum class BuildType {
        DEBUG,
        CI,
        RC,
        PROTO,
        RELEASE,
        UNKNOWN;

        /**
         * True only for DEBUG; CI, RC, PROTO, RELEASE and UNKNOWN are not debug.
         */
        val debug: Boolean get() = this == DEBUG
    }
}
