/*
 * Moshi adapter that writes a Duration as its millisecond count followed by "MILLISECONDS", which
 * parse accepts. It reads through Duration.parse and passes unparseable text to throwIfDebug,
 * whose lambda supplies Duration.MAX.
 */
package com.fenravo.android.time

import com.fenravo.android.throwIfDebug
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class DurationJsonAdapter {
    @FromJson
    fun fromJson(duration: String): Duration =
        Duration.parse(duration) ?: throwIfDebug("Cannot parse duration \"$duration\"") { Duration.MAX }

    @ToJson
    fun toJson(duration: Duration): String =
        "${duration.timeUnit.convert(duration.value, duration.timeUnit)} ${duration.timeUnit.name}"
}
