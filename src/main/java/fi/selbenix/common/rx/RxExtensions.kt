package fi.selbenix.common.rx

import fi.selbenix.common.Log
import fi.selbenix.rxjava.Completable
import fi.selbenix.rxjava.Observable
import fi.selbenix.rxjava.Single
import fi.selbenix.rxjava.disposables.CompositeDisposable
import fi.selbenix.rxjava.disposables.Disposable
import fi.selbenix.rxjava.subjects.SingleSubject

private val logError: (Throwable) -> Unit = { Log.error(it) }

/** Subscribes with the given callbacks; an error without its own callback is logged. */
fun <T : Any> Observable<T>.subscribeBy(
    onError: (Throwable) -> Unit = logError,
    onComplete: () -> Unit = {},
    onNext: (T) -> Unit = {},
): Disposable = subscribe({ onNext(it) }, { onError(it) }, { onComplete() })

fun <T : Any> Single<T>.subscribeBy(
    onError: (Throwable) -> Unit = logError,
    onSuccess: (T) -> Unit = {},
): Disposable = subscribe({ onSuccess(it) }, { onError(it) })

fun Completable.subscribeBy(
    onError: (Throwable) -> Unit = logError,
    onComplete: () -> Unit = {},
): Disposable = subscribe({ onComplete() }, { onError(it) })

/** Calls block with the value once the Single succeeds; a failure is logged. */
fun <T : Any> Single<T>.success(block: (T) -> Unit): Disposable = subscribeBy(onSuccess = block)

fun Completable.success(block: () -> Unit): Disposable = subscribeBy(onComplete = block)

/** Calls block with the error if the Single fails; a value is ignored. */
fun <T : Any> Single<T>.error(block: (Throwable) -> Unit): Disposable = subscribe({}, { block(it) })

/** Calls block once the Single ends, with its value or its error. */
fun <T : Any> Single<T>.always(block: (T?, Throwable?) -> Unit): Disposable =
    subscribe({ block(it, null) }, { block(null, it) })

/** Whether the subject has succeeded or failed. */
fun <T : Any> SingleSubject<T>.isCompleted(): Boolean = hasValue() || hasThrowable()

fun Disposable.disposeIn(bag: CompositeDisposable) {
    bag.add(this)
}

object Singles {
    /** A Single settled by the closure through fulfil or reject. */
    fun <T : Any> fromClosure(closure: (fulfil: (T) -> Unit, reject: (Throwable) -> Unit) -> Unit): Single<T> =
        Single.create { emitter -> closure({ emitter.onSuccess(it) }, { emitter.onError(it) }) }

    /** Calls back with the values of all the Singles, in their order, once every one has succeeded. */
    fun all(singles: List<Single<out Any>>, callback: (Array<Any>) -> Unit): Disposable =
        Single.zip(singles) { values -> values }.subscribeBy(onSuccess = callback)
}
