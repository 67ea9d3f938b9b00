package fi.hs.android.database.boa

import com.squareup.moshi.JsonClass

/**
 * An ad page of an edition, at the given position.
 */
@JsonClass(generateAdapter = true)
data class EditionAd(val position: String) : EditionPart()
