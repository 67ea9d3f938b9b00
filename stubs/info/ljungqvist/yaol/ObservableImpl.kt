// Stand-in for the unserved yaol library (info.ljungqvist:yaol), written from its callers.
package info.ljungqvist.yaol

import java.util.concurrent.CopyOnWriteArrayList

/** Keeps the subscribers of an observable; a subclass supplies [value] and calls [notifyChange]. */
abstract class ObservableImpl<T> : Observable<T> {
    private val listeners = CopyOnWriteArrayList<Listener>()

    abstract override val value: T

    override fun onChange(body: (T) -> Unit): Subscription {
        val listener = Listener(body)
        val first = synchronized(listeners) { listeners.add(listener); listeners.size == 1 }
        if (first) onActive()
        return listener
    }

    fun notifyChange() = notifyChange(value)

    internal fun notifyChange(value: T) = listeners.forEach { it(value) }

    /** Called when the first subscriber comes. */
    internal open fun onActive() = Unit

    /** Called when the last subscriber has gone. */
    internal open fun onInactive() = Unit

    private inner class Listener(private val body: (T) -> Unit) : Subscription {
        @Volatile private var closed = false

        operator fun invoke(value: T) {
            if (!closed) body(value)
        }

        override fun close() {
            closed = true
            val last = synchronized(listeners) { listeners.remove(this) && listeners.isEmpty() }
            if (last) onInactive()
        }
    }
}

/** An [ObservableImpl] whose subclass also lets [value] be set. */
abstract class MutableObservableImpl<T> : ObservableImpl<T>(), MutableObservable<T> {
    abstract override var value: T
}

/** Holds a value; setting a different one notifies the subscribers. */
internal class ValueObservable<T>(private var current: Any?) : MutableObservableImpl<T>() {
    @Suppress("UNCHECKED_CAST")
    override var value: T
        get() = current.also { check(it !== Unset) { "value is read before it was set" } } as T
        set(value) {
            val changed = synchronized(this) { (current != value).also { current = value } }
            if (changed) notifyChange(value)
        }
}
