/*
 * Data classes for the remote config's audio source kinds, each filling one
 * RemoteConfig.Audio.Source subtype with an id, a name, or a name and url, and annotated for Moshi
 * adapters.
 */
package fi.hs.android.remoteconfig.model

import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.config.RemoteConfig

@JsonClass(generateAdapter = true)
internal data class PageLink(override val id: String) : RemoteConfig.Audio.Source.Page()

@JsonClass(generateAdapter = true)
data class SavedArticles(override val id: String) : RemoteConfig.Audio.Source.SavedArticles()

@JsonClass(generateAdapter = true)
data class EditionLink(override val name: String) : RemoteConfig.Audio.Source.Edition()

@JsonClass(generateAdapter = true)
data class DeepLink(override val name: String, override val url: String) : RemoteConfig.Audio.Source.Deep()
