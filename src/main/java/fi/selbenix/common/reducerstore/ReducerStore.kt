/*
 * Holds the current value and reduces each sent action into a new value, publishing every old/new
 * pair and then running the returned effects, whose output actions are sent back in.
 */
package fi.selbenix.common.reducerstore

import android.os.Looper
import fi.selbenix.rxjava.Observable
import fi.selbenix.rxjava.subjects.PublishSubject

@Suppress("MemberVisibilityCanBePrivate")
class ReducerStore<Value, Action>(
    private val initialValue: Value,
    private val reducer: Reducer<Value, Action>,
    private val requiredLooper: Looper? = null,
    private var value: Value = initialValue,
    private val valuePublisher: PublishSubject<StoreValueChange<Value>> = PublishSubject.create()
) {
    val currentValue: Value
        get() = value
    val valueObservable: Observable<StoreValueChange<Value>>
        get() = valuePublisher

    private fun updateValue(value: Value) {
        // Published before assignment, so subscribers reading currentValue during onNext still see
        // the old value.
        valuePublisher.onNext(StoreValueChange(old = this.value, new = value))
        this.value = value
    }

    fun send(action: Action) {
        // A null requiredLooper turns this thread check off.
        if (requiredLooper != null && Looper.myLooper() != requiredLooper) {
            throw AssertionError("Wrong looper: Expected $requiredLooper, got ${Looper.myLooper()}))")
        }
        val (newValue, effects) = reducer.run(value, action)
        updateValue(newValue)
        effects.forEach { it.run(::send) }
    }
}
