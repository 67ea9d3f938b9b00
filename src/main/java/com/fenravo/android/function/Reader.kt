package com.fenravo.android.function

import mu.KotlinLogging

/**
 * Function that depends on an environment `<C>`.
 *
 * Using a [Reader] environment allows to create your own domain specific environments like
 * persistence stores, third party providers, security scopes, and any other service that rely on
 * external computations.
 */

open class Reader<C, A>(val use: (C) -> A) : (C) -> A {

    override fun invoke(ctx: C): A = use(ctx)

    override fun toString(): String {
        // Logs each call at debug level, then returns the default identity-based description.
        logger.debug { "Calling toString() on a ${this::class}" }
        return super.toString()
    }
}

/**
 * The empty lambda lets KotlinLogging name this logger after the enclosing file class.
 */
val logger = KotlinLogging.logger { }
