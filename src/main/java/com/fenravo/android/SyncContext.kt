/*
 * Carries one result to the waiter in sync; result stays Timeout until done stores a value.
 */
package com.fenravo.android

import java.util.concurrent.CountDownLatch

class SyncContext<T> {
    val latch = CountDownLatch(1)
    var result: SyncResult<T> = SyncResult.Timeout

    fun done(value: T) {
        result = SyncResult.Completed(value)
        latch.countDown()
    }
}
