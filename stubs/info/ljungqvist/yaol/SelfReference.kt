// Stand-in for the unserved yaol library (info.ljungqvist:yaol), written from its callers.
package info.ljungqvist.yaol

/** Gives code that builds a value access to that value ([self]) once it has been built. */
class SelfReference<T> internal constructor() {
    private var built = false
    private var value: T? = null

    @Suppress("UNCHECKED_CAST")
    val self: T
        get() {
            check(built) { "self is read before it was built" }
            return value as T
        }

    internal fun set(value: T) {
        this.value = value
        built = true
    }
}

/** Builds a value with [body], which may refer to the value itself through [SelfReference.self]. */
fun <T> selfReference(body: SelfReference<T>.() -> T): T =
    SelfReference<T>().let { reference -> reference.body().also { reference.set(it) } }
