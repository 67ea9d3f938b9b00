package fi.selbenix.common

/**
 * Runs the block; an exception it throws is logged and turned into null.
 */
inline fun <T> tryCatch(block: () -> T): T? =
    try {
        block()
    } catch (e: Exception) {
        Log.debug(e)
        null
    }
