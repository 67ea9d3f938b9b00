/*
 * Extension functions build typed preferences on top of longPreference, each adding a two-way map
 * that turns the stored long into the domain type on read and back on write. The optional variants
 * go through longOptPreference, so timestamp and duration preferences share its sentinel encoding
 * of null.
 */
package com.fenravo.android.extensions

import com.fenravo.android.time.Duration
import com.fenravo.android.time.Timestamp
import com.fenravo.android.time.milliseconds
import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.android.preferences.ObservablePreferenceFactory

/**
 * A missing default yields null, which longOptPreference stores as its sentinel; a stored value is
 * read back by rebuilding an AbsoluteTime from its milliseconds.
 */
fun ObservablePreferenceFactory.timestampOptPreference(
        key: String,
        default: () -> Timestamp.AbsoluteTime? = { null }
): MutableObservable<Timestamp.AbsoluteTime?> =
        longOptPreference(key) {
            default()?.timestampMs
        }.twoWayMap(
                { it?.let { Timestamp.AbsoluteTime.create(it) } },
                { _, v -> v?.timestampMs }
        )

/**
 * The raw duration value is persisted and read back through the milliseconds extension, so the
 * stored number is treated as milliseconds.
 */
fun ObservablePreferenceFactory.durationOptPreference(
    key: String,
    default: () -> Duration? = { null }
): MutableObservable<Duration?> =
    longOptPreference(key) {
        default()?.value
    }.twoWayMap(
        { it?.milliseconds },
        { _, duration -> duration?.value }
    )

/**
 * Stores an optional long; -9223372036854775807 (Long.MIN_VALUE + 1) is written in place of null.
 */
fun ObservablePreferenceFactory.longOptPreference(
    key: String,
    default: () -> Long? = { null }
): MutableObservable<Long?> =
    longPreference(key) { default() ?: -9223372036854775807L }
        .twoWayMap(
            { if (it == -9223372036854775807L) null else it },
            { _, v -> v ?: -9223372036854775807L }
        )

/**
 * Unlike timestampOptPreference, this requires a default and reserves no sentinel value.
 */
fun ObservablePreferenceFactory.timestampPreference(
        key: String,
        getDefaultValue: () -> Timestamp.AbsoluteTime
): MutableObservable<Timestamp.AbsoluteTime> =
        longPreference(key) { getDefaultValue().timestampMs }
                .twoWayMap(
                        Timestamp.AbsoluteTime.Companion::create,
                        { _, time -> time.timestampMs }
                )
