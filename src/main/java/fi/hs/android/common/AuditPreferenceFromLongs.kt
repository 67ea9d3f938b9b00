/*
 * Rebuilds a VersionAndTimestamp from a stored version and a millisecond timestamp.
 */
package fi.hs.android.common

import com.fenravo.android.time.Timestamp

internal object AuditPreferenceFromLongs : Function2<Long?, Long?, VersionAndTimestamp?> {
    override fun invoke(version: Long?, timestamp: Long?): VersionAndTimestamp? {
        // Both parts are required, so a half-written pair yields null.
        if (version == null || timestamp == null) return null
        return VersionAndTimestamp(
            version = version,
            timestamp = Timestamp.AbsoluteTime.create(timestamp)
        )
    }
}
