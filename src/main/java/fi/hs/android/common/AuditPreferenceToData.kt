/*
 * Splits a VersionAndTimestamp into nullable version and millisecond longs, the reverse of
 * AuditPreferenceFromLongs.
 */
package fi.hs.android.common

import info.ljungqvist.yaol.Data2

internal object AuditPreferenceToData : Function2<Data2<*, *>, VersionAndTimestamp?, Data2<Long?, Long?>> {
    /**
     * The first argument is unused, and null input gives Data2(null, null).
     */
    override fun invoke(version: Data2<*, *>, versionAndTimestamp: VersionAndTimestamp?): Data2<Long?, Long?> {
        return Data2(
            versionAndTimestamp?.version,
            versionAndTimestamp?.timestamp?.timestampMs
        )
    }
}
