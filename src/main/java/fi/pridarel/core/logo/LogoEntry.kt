/*
 * Immutable record of one logo: its texts, its image set, related entry ids and an always-show
 * flag.
 */
package fi.pridarel.core.logo

import androidx.annotation.Keep

@Keep
data class LogoEntry(
    val id: String,
    val description: String,
    val name: String,
    val images: LogoImage,
    val related_ids: List<String>,
    val always_show: Boolean,
)
