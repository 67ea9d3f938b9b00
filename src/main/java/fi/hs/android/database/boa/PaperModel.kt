/*
 * Paper implementation holding four required strings, which PaperModelJsonAdapter reads from and
 * writes to JSON.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonClass

import fi.hs.android.common.api.model.Paper

@JsonClass(generateAdapter = true)
internal data class PaperModel(
        override val title: String,
        override val url: String,
        override val collection: String,
        override val productTag: String
) : Paper
