package com.fenravo.android

import mu.KotlinLogging
import java.io.Closeable

object FenravoUtils {

    private val logger = KotlinLogging.logger {}
    
    @JvmStatic
    fun close(vararg closeables: Closeable) {
        close(closeables.asIterable())
    }
    
    /**
     * Closes in order. Nulls are skipped and a failing close() is only logged, so later elements
     * still close.
     */
    @JvmStatic
    fun close(closeables: Iterable<Closeable?>) {
        closeables.forEach {
            it?.apply {
                try { close() } catch (e: Exception) {
                    logger.debug { "${this.javaClass.simpleName}#close() threw exception." }
                }
            } ?: logger.debug { "Closeable is null." }
        }
    }
}
