package fi.hs.android.common

import com.fenravo.android.time.Timestamp

/**
 * Data class for storing a version and its timestamp.
 */
data class VersionAndTimestamp internal constructor(
    val version: Long,
    val timestamp: Timestamp.AbsoluteTime
)
