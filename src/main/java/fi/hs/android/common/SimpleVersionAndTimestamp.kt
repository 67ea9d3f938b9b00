package fi.hs.android.common

import com.squareup.moshi.JsonClass

/**
 * Used as the basis for Moshi serialization.
 *
 * For internal reasons, do not use. Converted to [VersionAndTimestamp] in public api.
 * */
@JsonClass(generateAdapter = true)
internal class SimpleVersionAndTimestamp(val version: Long, val timestamp: Long)
