// Stand-in for the unserved yaol library (info.ljungqvist:yaol), written from its callers.
package info.ljungqvist.yaol

/** An observable that always holds [value] and so never notifies. */
class ImmutableObservable<out T>(override val value: T) : Observable<T> {
    override fun onChange(body: (T) -> Unit): Subscription = NoSubscription
}
