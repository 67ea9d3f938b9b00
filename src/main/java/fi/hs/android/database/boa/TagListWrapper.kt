/*
 * Parses the {"tags": [...]} object that both tag type tokens point at.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TagListWrapper(val tags: List<TagModel>)
