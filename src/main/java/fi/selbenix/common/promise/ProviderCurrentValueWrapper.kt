package fi.selbenix.common.promise

import fi.selbenix.rxjava.Observable
import fi.selbenix.rxjava.subjects.BehaviorSubject

/**
 * A value that may change: its current value (null until first given) and every update of it.
 */
class ProviderCurrentValueWrapper<T> {
    private val subject = BehaviorSubject.create<T & Any>()

    val value: T?
        get() = subject.value

    /** Emits the current value on subscription, then every update. */
    val observable: Observable<T & Any>
        get() = subject

    fun update(value: T & Any) {
        subject.onNext(value)
    }
}
