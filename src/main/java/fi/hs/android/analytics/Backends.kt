package fi.hs.android.analytics

import fi.fenravo.kit.sanomakit_analytics_base.backend.BackendType

/**
 * Which analytics backends get which views.
 */
internal object Backends {

    /**
     * Every backend but Chartbeat, which gets its own view.
     */
    val OTHER_BACKENDS: List<BackendType> =
        BackendType.values().filter { it != BackendType.ALL && it != BackendType.CHARTBEAT }
}
