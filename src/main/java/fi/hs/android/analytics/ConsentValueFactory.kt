/*
 * Adapts the ConsentValue constructor into a five-argument function, so callers can combine the
 * five consent inputs through a function-typed dependency.
 */
package fi.hs.android.analytics

import fi.hs.android.common.AdvertisingId

class ConsentValueFactory : (Boolean, Boolean, AdvertisingId, Boolean, Boolean) -> ConsentValue {
    override fun invoke(
        inForeground: Boolean,
        odcConsent: Boolean,
        advertisingId: AdvertisingId,
        loggedIn: Boolean,
        spadConsent: Boolean
    ) = ConsentValue(inForeground, odcConsent, advertisingId, loggedIn, spadConsent)
}
