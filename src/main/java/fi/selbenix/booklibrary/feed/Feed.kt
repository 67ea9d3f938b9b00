/*
 * Root object Gson parses a content feed file into, holding its "data" field.
 */
package fi.selbenix.booklibrary.feed

import com.google.gson.annotations.SerializedName

@Suppress("unused")
data class Feed(
    @SerializedName("data")
    val data: Data,
)
