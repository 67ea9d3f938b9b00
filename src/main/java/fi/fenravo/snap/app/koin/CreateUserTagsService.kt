/*
 * Resolving UserTagsService from the passed Koin container forces its creation; the result is
 * discarded.
 */
package fi.fenravo.snap.app.koin

import fi.hs.android.common.api.UserTagsService

import org.koin.core.Koin

object CreateUserTagsService : (Koin) -> Unit {
    override fun invoke(koin: Koin) {
        // create the UserTagsService eagerly
        koin.get<UserTagsService>()
    }
}
