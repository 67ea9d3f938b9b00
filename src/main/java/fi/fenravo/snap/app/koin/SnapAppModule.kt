package fi.fenravo.snap.app.koin

import com.fenravo.android.koin.snapModule
import mu.KotlinLogging

/**
 * Package-level logger; SnapNetworkHandler uses it on its failure path.
 */
val logger = KotlinLogging.logger {}

/**
 * The app's own singletons; the UserTagsService is created in the background once Koin runs.
 */
val snapAppModule = snapModule(executeInBackground = CreateUserTagsService, module = SnapModuleConfig)
