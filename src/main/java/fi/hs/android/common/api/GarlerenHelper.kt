package fi.hs.android.common.api

/**
 * City and county codes may be null, so callers must handle an unknown location.
 */
interface GarlerenHelper {

    val cityCode: String?

    val countyCode: String?

    val tags: Map<String, List<String>>

    /**
     * Starts collecting location tags when the app uses them.
     */
    fun init()

    /**
     * Current tracking status.
     */
    enum class TrackingStatus {

        /**
         * Tracking is currently disabled.
         */
        DISABLED,

        /**
         * Tracking is enabled but location is not available.
         */
        NO_LOCATION,

        /**
         * Tracking is enabled and location data is available.
         */
        WITH_LOCATION
    }
}
