package fi.hs.android.common

import com.fenravo.android.extensions.longOptPreference
import com.squareup.moshi.Moshi
import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.android.preferences.ObservablePreferenceFactory

/**
 * The app version and time stored under [key], as two longs; null until both are stored.
 */
fun ObservablePreferenceFactory.auditPreference(key: String): MutableObservable<VersionAndTimestamp?> =
    longOptPreference("$key.version").twoWayJoin(
        longOptPreference("$key.timestamp"),
        AuditPreferenceFromLongs,
        AuditPreferenceToData
    )

/**
 * The older form of [auditPreference]: one JSON string under [key].
 */
fun ObservablePreferenceFactory.lagacyAuditPreference(key: String): MutableObservable<VersionAndTimestamp?> {
    val adapter = Moshi.Builder().build().adapter<Any?>(LegacyAuditPreferenceTypeToken().type)
    val deserializer = LegacyAuditDeserializer(adapter)
    val serializer = LegacyAuditSerializer(adapter)
    return stringOptPreference(key, LegacyAuditDefault(adapter))
        .twoWayMap(
            { json -> json?.let(deserializer) as SimpleVersionAndTimestamp? },
            { _, value: SimpleVersionAndTimestamp? -> serializer(key, value) }
        )
        .twoWayMap(LegacyToVersionAndTimestamp, LegacyFromVersionAndTimestamp)
}
