/*
 * Serializes observer events through a shared work counter and error holder: whichever call first
 * moves the counter from zero delivers the terminal event. A pending error wins over completion.
 */
package fi.hs.android.settings

import io.reactivex.Observer
import io.reactivex.internal.util.AtomicThrowable
import io.reactivex.plugins.RxJavaPlugins
import java.util.concurrent.atomic.AtomicInteger

/**
 * Matches the class and its superclasses by name string, so the named class is never referenced
 * directly.
 */
fun isProcessCanceledException(e: Throwable): Boolean {
    var c: Class<*>? = e::class.java
    do {
        if (c?.canonicalName == "com.intellij.openapi.progress.ProcessCanceledException")
            return true
        c = c?.superclass
    } while (c != null)

    return false
}

fun Observer<*>.onComplete(wip: AtomicInteger, error: AtomicThrowable) {
    if (wip.getAndIncrement() == 0) {
        val ex = error.terminate()
        if (ex != null) {
            onError(ex)
        } else {
            onComplete()
        }
    }
}

fun Observer<*>.onError(e: Throwable, wip: AtomicInteger, error: AtomicThrowable) {
    if (error.addThrowable(e)) {
        if (wip.getAndIncrement() == 0) {
            onError(error.terminate())
        }
    } else {
        RxJavaPlugins.onError(e)
    }
}

fun <T> Observer<in T>.onNext(value: T, wip: AtomicInteger, error: AtomicThrowable) {
    // If a terminal call arrived during onNext, the counter is above one after decrementing, and
    // the terminal event is delivered here.
    if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
        onNext(value)
        if (wip.decrementAndGet() != 0) {
            val ex = error.terminate()
            if (ex != null) {
                onError(ex)
            } else {
                onComplete()
            }
        }
    }
}
