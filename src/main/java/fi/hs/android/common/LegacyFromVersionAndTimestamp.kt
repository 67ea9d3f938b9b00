/*
 * Converts a VersionAndTimestamp into the Moshi-serialized SimpleVersionAndTimestamp form, which
 * stores the timestamp as plain milliseconds.
 */
package fi.hs.android.common

@Suppress("UNUSED")
internal object LegacyFromVersionAndTimestamp : Function2<SimpleVersionAndTimestamp?, VersionAndTimestamp?, SimpleVersionAndTimestamp?> {
    override fun invoke(prev: SimpleVersionAndTimestamp?, versionAndTimestamp: VersionAndTimestamp?): SimpleVersionAndTimestamp? {
        // The previous stored value is ignored, and null input maps to null.
        if (versionAndTimestamp == null) return null
        return SimpleVersionAndTimestamp(
            version = versionAndTimestamp.version,
            timestamp = versionAndTimestamp.timestamp.timestampMs
        )
    }
}
