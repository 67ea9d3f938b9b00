/*
 * Immutable snapshot of foreground, consent, advertising id, login and spad flags, compared by
 * value.
 */
package fi.hs.android.analytics

import fi.hs.android.common.AdvertisingId

data class ConsentValue(
    val inForeground: Boolean,
    val odcConsent: Boolean,
    val advertisingId: AdvertisingId,
    val loggedIn: Boolean,
    val spadEnabled: Boolean
)
