/*
 * Defines a sink for logged exceptions and keyed values, and a global Tracker that starts as a
 * do-nothing instance until another implementation is assigned.
 */
package com.fenravo.android.state

interface ExceptionTracker {
    enum class Keys {
        SELECTED_FRONT_PAGE
    }

    fun logException(throwable: Throwable)
    fun <T> setKey(keys: Keys, value: T)

    companion object {
        val noop: ExceptionTracker =
            object : ExceptionTracker {
                override fun logException(throwable: Throwable) {
                }
                override fun <T> setKey(keys: Keys, value: T) {
                }
            }
    }
}

var Tracker: ExceptionTracker = ExceptionTracker.noop
