// Stand-in for the unserved yaol library (info.ljungqvist:yaol), written from its callers.
@file:Suppress("UNCHECKED_CAST")

package info.ljungqvist.yaol

import kotlin.reflect.KProperty

/**
 * A value that tells its subscribers when it changes. Derived observables (map, flatMap, join)
 * follow their sources while someone listens to them, and compute from them when read otherwise.
 */
interface Observable<out T> {
    val value: T

    /** Calls [body] with the new value on every change, on the thread that made it. */
    fun onChange(body: (T) -> Unit): Subscription

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    /** Like [onChange], and also calls [body] with the current value at once. */
    fun runAndOnChange(body: (T) -> Unit): Subscription = onChange(body).also { body(value) }

    /** Like [onChange] until [body] returns true; then the subscription closes itself. */
    fun onChangeUntilTrue(body: (T) -> Boolean): Subscription = UntilTrue<T>(body).also { it.inner = onChange(it) }

    /** Like [onChangeUntilTrue], and also runs [body] with the current value at once. */
    fun runAndOnChangeUntilTrue(body: (T) -> Boolean): Subscription =
        UntilTrue<T>(body).also { it.inner = onChange(it) }.also { it(value) }

    fun <R> map(body: (T) -> R): Observable<R> = Derived(listOf(this)) { body(it[0] as T) }

    fun <R> flatMap(body: (T) -> Observable<R>): Observable<R> = FlatMapped(this, body)

    /** Like [flatMap]; while [body] gives null the value is null. */
    fun <R> flatMapNullable(body: (T) -> Observable<R>?): Observable<R?> =
        FlatMapped(this) { body(it) ?: ImmutableObservable(null) }

    fun <A, R> join(a: Observable<A>, body: (T, A) -> R): Observable<R> =
        Derived(listOf(this, a)) { body(it[0] as T, it[1] as A) }

    fun <A, B, R> join(a: Observable<A>, b: Observable<B>, body: (T, A, B) -> R): Observable<R> =
        Derived(listOf(this, a, b)) { body(it[0] as T, it[1] as A, it[2] as B) }

    fun <A, B, C, R> join(
        a: Observable<A>, b: Observable<B>, c: Observable<C>, body: (T, A, B, C) -> R
    ): Observable<R> = Derived(listOf(this, a, b, c)) { body(it[0] as T, it[1] as A, it[2] as B, it[3] as C) }

    fun <A, B, C, D, R> join(
        a: Observable<A>, b: Observable<B>, c: Observable<C>, d: Observable<D>, body: (T, A, B, C, D) -> R
    ): Observable<R> = Derived(listOf(this, a, b, c, d)) {
        body(it[0] as T, it[1] as A, it[2] as B, it[3] as C, it[4] as D)
    }
}

private class UntilTrue<T>(private val body: (T) -> Boolean) : (T) -> Unit, Subscription {
    @Volatile var inner: Subscription? = null
    @Volatile private var closed = false

    override fun invoke(value: T) {
        if (!closed && body(value)) close()
    }

    override fun close() {
        closed = true
        inner?.close()
    }
}
