package fi.selbenix.common

/**
 * The outcome of work that may fail: its value or its error.
 */
sealed class Try<out T> {
    data class Success<out T>(val value: T) : Try<T>()

    data class Failure(val error: Throwable) : Try<Nothing>()
}
