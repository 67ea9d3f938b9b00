/*
 * Describes a composition read from JSON, with an integer id, a name and its CompositionMember
 * entries.
 */
package fi.selbenix.booklibrary.feed

import com.google.gson.annotations.SerializedName

public data class CompositionDescription(
    @SerializedName("id")
    public val id: Int,
    @SerializedName("name")
    public val name: String,
    @SerializedName("members")
    public val members: List<CompositionMember>,
)
