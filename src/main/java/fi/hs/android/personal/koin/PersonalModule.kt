package fi.hs.android.personal.koin

import com.fenravo.android.koin.snapModule
import fi.hs.android.personal.interest.PersonalInterestsHelper

val personalModule = snapModule {
    // Created at start, so the user's interests are sent on login without anyone asking for it.
    single(createdAtStart = true) {
        PersonalInterestsHelper(
            network = get(),
            safe = get(),
            settings = get(),
            urlUtils = get(),
            userTagsService = get(),
        )
    }
}
