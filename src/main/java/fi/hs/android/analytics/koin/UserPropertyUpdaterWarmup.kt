/*
 * Forces Koin to build the FirebaseUserPropertyUpdater singleton now and discards the returned
 * instance.
 */
package fi.hs.android.analytics.koin

import fi.hs.android.analytics.FirebaseUserPropertyUpdater
import org.koin.core.Koin

object UserPropertyUpdaterWarmup: (Koin) -> Unit {

    override fun invoke(koin: Koin) {
        koin.get<FirebaseUserPropertyUpdater>()
    }
}
