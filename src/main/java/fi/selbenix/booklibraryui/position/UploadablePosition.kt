/*
 * A Gson-serialized position record that links device, content and user keys.
 */
package fi.selbenix.booklibraryui.position

import com.google.gson.annotations.SerializedName

data class UploadablePosition(
    @SerializedName("device_key")
    val deviceKey: String,
    @SerializedName("content_key")
    val contentId: ServerContentId,
    val position: Position,
    @SerializedName("user_key")
    val userKey: String,
)
