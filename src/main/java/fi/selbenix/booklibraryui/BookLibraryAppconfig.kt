package fi.selbenix.booklibraryui

import com.google.gson.annotations.SerializedName
import java.net.URL

/** Description of [BookLibraryUI]'s appconfig entries. */
data class BookLibraryAppconfig(
    @SerializedName("extra_categories")
    val extraCategories: List<Category>?,
    @SerializedName("widevine_license_url")
    val licenseUrl: URL?
) {
    /** An extra category listed in the appconfig. */
    data class Category(
        @SerializedName("display_name")
        val displayName: String,
        @SerializedName("name")
        val name: String
    )
}
