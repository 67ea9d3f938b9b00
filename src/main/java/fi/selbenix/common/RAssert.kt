/*
 * Checks conditions at run time. A failure throws an AssertionError when hardAssertionsEnabled is
 * set; otherwise it logs an error, prints a stack trace and then invokes message.
 */
package fi.selbenix.common

internal object RAssert {

    /**
     * Read on every failure. When true, a failure throws before anything is logged, and message is
     * never invoked.
     */
    var hardAssertionsEnabled = false

    fun assert(condition: Boolean, message: () -> Any?) {
        if (!condition) {
            if (hardAssertionsEnabled) {
                throw AssertionError("Assertion failure!")
            }
            Log.error { "Assertion failure!" }
            DebugUtils.printStackTrace(2)
            message()
        }
    }

    fun fail(message: () -> Any?) {
        if (hardAssertionsEnabled) {
            throw AssertionError("Assertion failure!")
        }

        Log.error { "Assertion failure!" }
        DebugUtils.printStackTrace(2)
        message()
    }

    fun assert(condition: Boolean) {
        if (!condition) {
            if (hardAssertionsEnabled) {
                throw AssertionError("Assertion failure!")
            }
            Log.error { "Assertion failure!" }
            DebugUtils.printStackTrace(2)
        }
    }
}
