/*
 * Pairs a BehaviorSubject with a non-null fallback that tracks the latest item.
 */
package fi.pridarel.core.base.rx2

import io.reactivex.subjects.BehaviorSubject

class DefaultValueSubject<T : Any>(var defaultValue: T) {

    val behaviorSubject = BehaviorSubject.createDefault(defaultValue)

    val value: T
        get() = behaviorSubject.value ?: defaultValue

    fun onNext(newValue: T) {
        // Updated first, so value stays current if the subject terminates.
        defaultValue = newValue
        behaviorSubject.onNext(newValue)
    }
}
