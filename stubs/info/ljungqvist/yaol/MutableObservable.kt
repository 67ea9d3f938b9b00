// Stand-in for the unserved yaol library (info.ljungqvist:yaol), written from its callers.
@file:Suppress("UNCHECKED_CAST")

package info.ljungqvist.yaol

import kotlin.reflect.KProperty

/** An observable whose value can be set; setting it notifies the subscribers. */
interface MutableObservable<T> : Observable<T> {
    override var value: T

    /** Tells the subscribers about the current value even though it did not change. */
    fun notifyChange()

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }

    /**
     * A view of this value through [forward]; setting it stores `backward(current, new)` here.
     */
    fun <R> twoWayMap(forward: (T) -> R, backward: (T, R) -> T): MutableObservable<R> =
        TwoWay(listOf(this), { forward(it[0] as T) }) { value = backward(value, it) }

    /** A view of this value and [other] together; setting it stores both halves of `backward`. */
    fun <B, R> twoWayJoin(
        other: MutableObservable<B>,
        forward: (T, B) -> R,
        backward: (Data2<T, B>, R) -> Data2<T, B>
    ): MutableObservable<R> =
        TwoWay(listOf(this, other), { forward(it[0] as T, it[1] as B) }) {
            val (a, b) = backward(Data2(value, other.value), it)
            value = a
            other.value = b
        }
}
