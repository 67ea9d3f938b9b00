package fi.fenravo.snap.app.koin

import mu.KotlinLogging

/**
 * Package-level logger; SnapNetworkHandler uses it on its failure path.
 */
val logger = KotlinLogging.logger {}
