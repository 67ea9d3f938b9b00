package com.fenravo.android.function

import mu.KotlinLogging

/**
 * The empty lambda lets KotlinLogging name this logger after the enclosing file class.
 */
val logger = KotlinLogging.logger { }
