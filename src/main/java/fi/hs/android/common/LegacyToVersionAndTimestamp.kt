/*
 * Converts a stored SimpleVersionAndTimestamp back into a VersionAndTimestamp by wrapping its
 * millisecond timestamp in Timestamp.AbsoluteTime, the reverse of LegacyFromVersionAndTimestamp.
 */
package fi.hs.android.common

import com.fenravo.android.time.Timestamp

@Suppress("UNUSED")
internal object LegacyToVersionAndTimestamp : Function1<SimpleVersionAndTimestamp?, VersionAndTimestamp?> {
    override fun invoke(versionAndTimestamp: SimpleVersionAndTimestamp?): VersionAndTimestamp? {
        // A missing stored value maps to null.
        if (versionAndTimestamp == null) return null
        return VersionAndTimestamp(
            version = versionAndTimestamp.version,
            timestamp = Timestamp.AbsoluteTime.create(versionAndTimestamp.timestamp)
        )
    }
}
