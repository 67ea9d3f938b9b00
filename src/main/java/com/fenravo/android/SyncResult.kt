package com.fenravo.android

/**
 * The outcome of [sync]: the value given to done(), or Timeout when done() was not called in time.
 */
sealed class SyncResult<out T> {
    object Timeout : SyncResult<Nothing>()

    data class Completed<out T>(val value: T) : SyncResult<T>()
}
