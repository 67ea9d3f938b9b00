/*
 * A text fragment read from JSON whose toString returns only its content, so joining crumbs
 * concatenates their text; marks default to empty.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.model.Crumb

@JsonClass(generateAdapter = true)
data class CrumbModel(
    override val content: String,
    override val href: String?,
    override val type: String,
    override val marks: List<String> = listOf(),
    override val assetId: String?,
    val tagId: String?
) : Crumb {
    override fun toString() = content
}
