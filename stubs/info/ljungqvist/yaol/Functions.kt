// Stand-in for the unserved yaol library (info.ljungqvist:yaol), written from its callers.
package info.ljungqvist.yaol

import kotlin.properties.ReadOnlyProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A value holder starting at [initial]; setting a different value notifies the subscribers. */
fun <T> mutableObservable(initial: T): MutableObservable<T> = ValueObservable(initial)

/** As [mutableObservable]; callers pass the initial value a second time, which is not read. */
fun <T> mutableObservable(initial: T, @Suppress("UNUSED_PARAMETER") again: T): MutableObservable<T> =
    ValueObservable(initial)

/** A value holder with no value yet; it must be set before it is read. */
fun <T> mutableObservable(): MutableObservable<T> = ValueObservable(Unset)

@JvmName("toMutableObservable")
fun <T> T.mutableObservable(): MutableObservable<T> = ValueObservable(this)

/** Combines the values of [observables], in their order, through [body]. */
fun <T, R> join(observables: List<Observable<T>>, body: (List<T>) -> R): Observable<R> =
    @Suppress("UNCHECKED_CAST")
    Derived(observables) { body(it as List<T>) }

@JvmName("joinList")
fun <T, R> List<Observable<T>>.join(body: (List<T>) -> R): Observable<R> = join(this, body)

/** Follows whichever observable this one holds. */
fun <T> Observable<Observable<T>>.flatten(): Observable<T> = flatMap { it }

/** A property that reads the value of the observable [observable] gives, made on first use. */
fun <T> lazyWrapper(observable: () -> Observable<T>): ReadOnlyProperty<Any?, T> =
    object : ReadOnlyProperty<Any?, T> {
        private val source by lazy(observable)

        override fun getValue(thisRef: Any?, property: KProperty<*>): T = source.value
    }

/** A property that reads and sets the value of the observable [observable] gives, made on first use. */
fun <T> lazyMutableWrapper(observable: () -> MutableObservable<T>): ReadWriteProperty<Any?, T> =
    object : ReadWriteProperty<Any?, T> {
        private val source by lazy(observable)

        override fun getValue(thisRef: Any?, property: KProperty<*>): T = source.value

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            source.value = value
        }
    }
