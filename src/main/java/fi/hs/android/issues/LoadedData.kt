/*
 * Persisted record of a loaded issue: its raw data and its last access time, taken from
 * System.currentTimeMillis.
 */
package fi.hs.android.issues

import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.model.RawIssue

@JsonClass(generateAdapter = true)
data class LoadedData(val issue: RawIssue, val accessed: Long)
