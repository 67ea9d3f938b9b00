/*
 * Gson wrapper around a nullable JSON list of audio tracks.
 */
package fi.selbenix.booklibrary.feed

import com.google.gson.annotations.SerializedName

public data class AudioItems(
    @SerializedName("items")
    public val items: List<AudioItem>?,
)
