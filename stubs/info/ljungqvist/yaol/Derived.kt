// Stand-in for the unserved yaol library (info.ljungqvist:yaol), written from its callers.
package info.ljungqvist.yaol

/** Stands for a value not yet there. */
internal object Unset

/**
 * A value computed from [sources]. Read while nobody listens, it computes again only when the
 * source values differ from the last ones. While listened to, every notice of a source computes
 * it again and passes it on.
 */
internal open class Derived<R>(
    private val sources: List<Observable<*>>,
    private val compute: (List<Any?>) -> R
) : ObservableImpl<R>() {
    private var inputs: Any? = Unset
    private var result: Any? = null
    private var subscriptions: List<Subscription> = emptyList()

    @Suppress("UNCHECKED_CAST")
    override val value: R
        get() {
            val now = sources.map { it.value }
            synchronized(this) { if (now == inputs) return result as R }
            return recompute(now)
        }

    private fun recompute(now: List<Any?>): R {
        val computed = compute(now)
        synchronized(this) {
            inputs = now
            result = computed
        }
        return computed
    }

    override fun onActive() {
        subscriptions = sources.map { source -> source.onChange { notifyChange(recompute(sources.map { it.value })) } }
    }

    override fun onInactive() {
        subscriptions.forEach { it.close() }
        subscriptions = emptyList()
    }
}

/** A [Derived] value that can be set through [store]. */
internal class TwoWay<R>(
    sources: List<Observable<*>>,
    compute: (List<Any?>) -> R,
    private val store: (R) -> Unit
) : Derived<R>(sources, compute), MutableObservable<R> {
    override var value: R
        get() = super.value
        set(value) = store(value)
}

/** Follows the observable that [body] gives for the current value of [source]. */
internal class FlatMapped<T, R>(
    private val source: Observable<T>,
    private val body: (T) -> Observable<R>
) : ObservableImpl<R>() {
    private var input: Any? = Unset
    private var inner: Observable<R>? = null
    private var followed: Observable<R>? = null
    private var sourceSubscription: Subscription? = null
    private var innerSubscription: Subscription? = null

    override val value: R get() = inner().value

    /** The inner observable for the current source value; made again only when that value changes. */
    private fun inner(): Observable<R> {
        val now = source.value
        synchronized(this) { if (now == input) inner?.let { return it } }
        val made = body(now)
        synchronized(this) {
            input = now
            inner = made
        }
        return made
    }

    private fun follow(): Observable<R> {
        val current = inner()
        synchronized(this) {
            if (current !== followed) {
                innerSubscription?.close()
                innerSubscription = current.onChange { notifyChange(it) }
                followed = current
            }
        }
        return current
    }

    override fun onActive() {
        sourceSubscription = source.onChange { notifyChange(follow().value) }
        follow()
    }

    override fun onInactive() {
        sourceSubscription?.close()
        synchronized(this) {
            innerSubscription?.close()
            innerSubscription = null
            followed = null
        }
        sourceSubscription = null
    }
}
