package com.fenravo.android.extensions

import mu.KLogger

// Logs the message built from the receiver at the given level and returns the receiver.
fun <T> T.log(
    logger: KLogger, e: Throwable?,
    log: KLogger.(Throwable?, () -> Any?) -> Unit,
    msg: (T) -> Any?
) = also { log(logger, e) { msg(it) } }

/**
 * With the default msg the receiver itself is logged; the receiver is returned for chaining.
 */
fun <T> T.logd(
    logger: KLogger, e: Throwable? = null,
    msg: T.() -> Any? = { this }
) = log(logger, e, KLogger::debug, msg)

fun <T> T.logi(
    logger: KLogger, e: Throwable? = null,
    msg: T.() -> Any? = { this }
) = log(logger, e, KLogger::info, msg)

/**
 * Maps to trace level.
 */
fun <T> T.logv(
    logger: KLogger, e: Throwable? = null,
    msg: T.() -> Any? = { this }
) = log(logger, e, KLogger::trace, msg)
