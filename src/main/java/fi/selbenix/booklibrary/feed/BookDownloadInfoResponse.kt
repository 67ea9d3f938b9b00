/*
 * Gson wrapper that exposes the download info found under the JSON "data" key.
 */
package fi.selbenix.booklibrary.feed

import com.google.gson.annotations.SerializedName

data class BookDownloadInfoResponse(
    @SerializedName("data")
    val downloadInfo: DownloadInfo,
)
