/*
 * Builds SPNSMessage values inside the app, either from every field or, through the second
 * overload, for a single article. The article form has no tag key, so
 * DelegatingPushNotificationBuilder routes it to its article branch. It also has no requestId, so
 * DefaultNotificationBuilder.getNextId falls back to the identity hash of the message. The image
 * is stored in extra data as its string form, and sentTime is the moment of creation.
 */
package fi.hs.android.notifications.spns

import android.net.Uri
import com.zallavex.spns.client.android.SPNSMessage

fun spnsMessage(
    requestId: Long?,
    alertMessage: String?,
    extraData: Map<String, String>,
    dataUri: Uri,
    priority: Int,
    originalPriority: Int,
    sentTime: Long,
    ttl: Int,
    isEncrypted: Boolean,
): SPNSMessage = object : SPNSMessage {
    // Each getter returns the captured parameter, so the values stay fixed after creation, and
    // extraData is returned as passed in.
    override val requestId: Long? get() = requestId
    override val alertMessage: String? get() = alertMessage
    override val extraData: Map<String, String> get() = extraData
    override val priority: Int get() = priority
    override val originalPriority: Int get() = originalPriority
    override val sentTime: Long get() = sentTime
    override val ttl: Int get() = ttl
    override val isEncrypted: Boolean get() = isEncrypted
    // text, subtitle, imageUrl and title are set here and not taken from any parameter.
    override val text: String = ""
    override val subtitle: String = ""
    override val imageUrl: String = ""
    override val title: String = ""
    override fun toDataUri(): Uri = dataUri
}

/**
 * A message for the article [articleId], built in the app instead of received as a push.
 */
fun spnsMessage(contentServiceId: String, articleId: String, image: Uri): SPNSMessage = spnsMessage(
    requestId = null,
    alertMessage = null,
    extraData = mapOf("contentServiceId" to contentServiceId, "articleId" to articleId, "image" to image.toString()),
    dataUri = Uri.EMPTY,
    priority = 0,
    originalPriority = 0,
    sentTime = System.currentTimeMillis(),
    ttl = 0,
    isEncrypted = false,
)
