package fi.selbenix.common.promise

import fi.selbenix.common.Log
import fi.selbenix.rxjava.Single
import fi.selbenix.rxjava.subjects.SingleSubject

/**
 * A value that is provided once, later than its users are created. Users either read it now
 * (null until set) or ask to be called with it as soon as it is there.
 */
class ProviderSingleWrapper<T> {
    private val subject = SingleSubject.create<T & Any>()

    /** Emits the value once it has been set. */
    val single: Single<T & Any>
        get() = subject

    val isSet: Boolean
        get() = subject.hasValue()

    /** Only the first value counts; a later one is logged and dropped. */
    fun set(value: T & Any) {
        if (subject.hasValue()) {
            Log.warn("Value already set, ignoring $value")
            return
        }
        subject.onSuccess(value)
    }

    /** The value, or null when it has not been set yet. */
    fun get(): T? = subject.value

    /** Calls back with the value: at once when it is set, otherwise when it gets set. */
    fun get(callback: (T & Any) -> Unit) {
        subject.subscribe(ValueConsumer(callback))
    }
}
