/*
 * Small helpers: closing many Closeables while swallowing their exceptions, null checks as
 * extensions, parsing hex color strings, posting work to the main thread through one lazily
 * created Handler, and a few function values.
 */
package com.fenravo.android

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import com.fenravo.android.time.Duration
import mu.KotlinLogging
import java.io.Closeable

object FenravoUtils {

    private val logger = KotlinLogging.logger {}
    
    @JvmStatic
    fun close(vararg closeables: Closeable?) {
        close(closeables.asIterable())
    }
    
    @JvmStatic
    fun close(closeables: Iterable<Closeable?>) {
        // Each element is closed on its own; an exception is logged at debug level and does not
        // stop the rest, and a null is logged and skipped.
        closeables.forEach {
            it?.apply {
                try { close() } catch (e: Exception) {
                    logger.debug { "${this.javaClass.simpleName}#close() threw exception." }
                }
            } ?: logger.debug { "Closeable is null." }
        }
    }
}

private val logger = KotlinLogging.logger {}

/**
 * Returns the receiver typed as Any, so callers must cast; a null receiver throws with the given
 * reason.
 */
fun Any?.isNonNull(reason: String = "Value expected to be non-null is NULL"): Any {
    if (this == null)
        throw RuntimeException(reason)

    return this
}

val <T> T.isNull: Boolean
    get() = this == null

fun <T> T.isNotNull(): Boolean {
    return !isNull
}

@JvmName("isNotNullOf")
fun <T> isNotNull(value: T): Boolean = value.isNotNull()

// Short forms (#rgb, #argb) are expanded by doubling every digit before parsing.
fun parseHtmlColor(value: String): Int? =
    (if (value.matches(Regex("#[0-9a-fA-F]{3,4}"))) value
        .drop(1)
        .fold(mutableListOf<Char>()) { acc, c ->
            acc.apply {
                // Example: "#f0a" becomes "#ff00aa" and "#8f0a" becomes "#88ff00aa"; other strings
                // go to parseColor unchanged.
                add(c)
                add(c)
            }
        }.joinToString(prefix = "#", separator = "") else value).let { v ->
        try {
            Color.parseColor(v)
        } catch (e: IllegalArgumentException) {
            logger.warn { "could not parse color $v" }
            // An unparseable string gives null instead of an exception.
            null
        }
    }

@JvmName("parseHtmlColorReceiver")
fun String.parseHtmlColor(): Int? = parseHtmlColor(this)

/**
 * Created on first use and bound to the main looper whatever thread touches it first.
 */
val handler by lazy { Handler(Looper.getMainLooper()) }

fun runInUi(delay: Duration, invoke: () -> Unit) = runInUi(delay.value, invoke)

fun runInUi(invoke: () -> Unit) = runInUi(0L, invoke)

fun runInUi(delay: Long, invoke: () -> Unit) {
    // A zero or negative delay still posts asynchronously, so the block runs after the current
    // main-thread message.
    if (delay > 0)
        handler.postDelayed(invoke, delay)
    else
        handler.post(invoke)
}

val pass = Unit

val identity: (Any?) -> Any? = { it }

fun <T> identity(): (T) -> T = { it }

val isNotEmpty: (Collection<*>) -> Boolean = Collection<*>::isNotEmpty
