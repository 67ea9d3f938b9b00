package fi.hs.android.onboarding.fragments

import mu.KotlinLogging

/**
 * Logger named after this file, shared by everything declared here.
 */
private val logger = KotlinLogging.logger {}
