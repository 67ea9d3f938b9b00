/*
 * Offers static verbose, debug, info and error entry points. Callers still build their message
 * strings, because arguments are evaluated before each call.
 */
package fi.pridarel.core.base.utils.logging

// Logging is disabled: every call is a no-op.
object DevLog {

    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun v(tag: String?, message: String) {
    }

    /**
     * Unlike the other three, d takes a non-null tag.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun d(tag: String, message: String) {
    }

    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun i(tag: String?, message: String) {
    }

    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun e(tag: String?, message: String) {
    }

}
