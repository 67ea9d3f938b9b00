// Stand-in for the unserved yaol-android library (info.ljungqvist:yaol-android), written from its callers.
package info.ljungqvist.yaol.android

import android.os.Handler
import android.os.Looper
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.Subscription
import java.lang.ref.WeakReference

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** A subscription whose callbacks run on the main thread, and not at all once it is closed. */
private class OnMain : Subscription {
    @Volatile var inner: Subscription? = null
    @Volatile private var closed = false

    /** Runs [block] on the main thread: at once when already there, unless [post] is set. */
    fun run(post: Boolean, block: () -> Unit) {
        if (!post && Looper.myLooper() == Looper.getMainLooper()) {
            if (!closed) block()
        } else {
            mainHandler.post { if (!closed) block() }
        }
    }

    override fun close() {
        closed = true
        inner?.close()
    }
}

/**
 * Calls [body] on the main thread with each new value, posted, so a change made while the main thread is
 * busy (a RecyclerView layout binding a row) reaches [body] after that work.
 */
fun <T> Observable<T>.onChangeOnMain(body: (T) -> Unit): Subscription =
    OnMain().also { main -> main.inner = onChange { value -> main.run(true) { body(value) } } }

/**
 * Calls [body] on the main thread with the current value and then with each new one. The first
 * call is posted when [postFirstRunOnMain] is set, else made at once when called on the main thread.
 */
fun <T> Observable<T>.runAndOnChangeOnMain(postFirstRunOnMain: Boolean = true, body: (T) -> Unit): Subscription =
    onChangeOnMain(body).also { (it as OnMain).run(postFirstRunOnMain) { body(value) } }

@JvmName("runAndOnChangeOnMainOf")
fun <T> runAndOnChangeOnMain(observable: Observable<T>, postFirstRunOnMain: Boolean = true, body: (T) -> Unit): Subscription =
    observable.runAndOnChangeOnMain(postFirstRunOnMain, body)

/** Calls [body] on the main thread with each new value until it returns true. */
fun <T> Observable<T>.onChangeUntilTrueOnMain(body: (T) -> Boolean): Subscription =
    OnMain().also { main -> main.inner = onChange { value -> main.run(false) { if (body(value)) main.close() } } }

/** Closes this subscription when [owner] is destroyed. */
fun Subscription.closeOnDestroy(owner: LifecycleOwner) {
    val lifecycle = owner.lifecycle
    if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
        close()
        return
    }
    lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                source.lifecycle.removeObserver(this)
                close()
            }
        }
    })
}

@JvmName("closeOnDestroyOf")
fun closeOnDestroy(subscription: Subscription, owner: LifecycleOwner) = subscription.closeOnDestroy(owner)

/**
 * Keeps [target] set to this observable's value, on the main thread, for as long as [target] is
 * in use; it is held weakly.
 */
private fun <F : Any, T> Observable<T>.bind(target: F, set: F.(T) -> Unit): F {
    val ref = WeakReference(target)
    val main = OnMain()
    main.inner = onChange { value -> main.run(false) { ref.get()?.set(value) ?: main.close() } }
    return target
}

/** A data-binding field that follows this observable. */
fun <T> Observable<T>.observableField(): ObservableField<T> = bind(ObservableField(value)) { set(it) }

@JvmName("observableFieldOf")
fun <T> observableField(observable: Observable<T>): ObservableField<T> = observable.observableField()

/** A data-binding boolean that follows this observable. */
@JvmName("primitiveBoolean")
fun Observable<Boolean>.primitive(): ObservableBoolean = bind(ObservableBoolean(value)) { set(it) }

/** A data-binding int that follows this observable; null is 0. */
@JvmName("primitiveInt")
fun Observable<Int?>.primitive(): ObservableInt = bind(ObservableInt(value ?: 0)) { set(it ?: 0) }

@JvmName("primitiveBooleanOf")
fun primitive(observable: Observable<Boolean>): ObservableBoolean = observable.primitive()
