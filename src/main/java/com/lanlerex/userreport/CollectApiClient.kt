package com.lanlerex.userreport

import mu.KotlinLogging

/**
 * Client of the survey collect API.
 */
class CollectApiClient {
    val logger = KotlinLogging.logger {}
}
