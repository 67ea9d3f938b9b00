/*
 * Wraps a list of book strings for Moshi JSON conversion.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FavouriteBooks(
    val books: List<String>
)
