package com.zallavex.spns.client.android

import android.net.Uri

/**
 * A push message as received from SPNS.
 */
interface SPNSMessage {
    /** The back-end's id of the message, used for delivery statistics; null when not given. */
    val requestId: Long?

    @Deprecated("Use text")
    val alertMessage: String?

    /** Data fields of the message other than the SPNS ones. */
    val extraData: Map<String, String>
    val title: String?
    val subtitle: String?
    val text: String?
    val imageUrl: String?
    val originalPriority: Int
    val priority: Int
    val sentTime: Long
    val ttl: Int
    val isEncrypted: Boolean

    /** The message as a data URI, e.g. for the data of an intent. */
    fun toDataUri(): Uri
}
