/*
 * The raw side menu section as read from JSON, before its page IDs are resolved.
 */
package fi.hs.android.remoteconfig.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SideMenuSection(
  val name: String?,
  /** List of page IDs */
  val pages: List<String>,
  val showFirst: Int?,
)
