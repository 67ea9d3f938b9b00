/*
 * Holds an optional book identifier and an optional expiry value.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WeeklyBook(
  val bookId: String?,
  val expires: Long?
)
