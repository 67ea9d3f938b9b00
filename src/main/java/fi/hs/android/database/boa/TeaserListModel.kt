/*
 * Holds one teaser list lane item, keeping the raw listTemplate string from JSON and deriving a
 * ListTemplate enum value from it once per instance.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.model.TeaserList

/**
 * Model class for a teaser list item in BOA.
 */
@JsonClass(generateAdapter = true)
data class TeaserListModel(
    override val title: String,
    override val url: String,
    override val count: Int,
    override val sectionTheme: String?,
    @Json(name = "listTemplate") val _listTemplate: String
) : TeaserList(), LaneItemRaw {

    /**
     * Scans ListTemplate values in declaration order and picks the first whose names contain the
     * raw string; a string that no template lists gives UNKNOWN.
     */
    override val listTemplate = ListTemplate.values().firstOrNull {
        it.names.contains(_listTemplate)
    } ?: ListTemplate.UNKNOWN
}
