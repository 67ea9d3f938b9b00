/*
 * Gson envelope whose "data" field holds the BookMetadata.
 */
package fi.selbenix.booklibraryui.metadata

import com.google.gson.annotations.SerializedName

data class BookMetadataResponse(@SerializedName("data") val metadata: BookMetadata)
