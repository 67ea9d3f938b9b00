/*
 * Holds the fields of a decoded device token, and @Keep stops code shrinking from removing them.
 */
package fi.pridarel.player2.deviceapi

import androidx.annotation.Keep

@Keep
data class DecodedTokenPayload(
    val renewalPeriod: Long,
    val exp: Int,
    val created: Int,
    val contentId: String)
