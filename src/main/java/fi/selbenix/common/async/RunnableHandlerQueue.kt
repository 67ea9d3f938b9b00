/*
 * Each newQueue call starts its own HandlerThread, so every queue runs its items in order on a
 * thread of its own.
 */
package fi.selbenix.common.async

import android.os.Handler
import android.os.HandlerThread
import fi.selbenix.common.interfaces.RunnableQueue

/**
 * Makes RunnableQueues, each backed by a handler thread of its own.
 */
class RunnableHandlerQueue {
    fun newQueue(): RunnableQueue {
        val thread = HandlerThread("RunnableHandlerQueue")
        // The thread is started before its looper is read, because HandlerThread gives no looper
        // until the thread is running.
        thread.start()
        val handler = Handler(thread.looper)
        return object : RunnableQueue {
            override fun post(runnable: Runnable) {
                handler.post(runnable)
            }

            override fun postDelayed(delayMillis: Long, runnable: Runnable) {
                handler.postDelayed(runnable, delayMillis)
            }
        }
    }
}
