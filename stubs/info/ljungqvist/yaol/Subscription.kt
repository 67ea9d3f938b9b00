// Stand-in for the unserved yaol library (info.ljungqvist:yaol), written from its callers.
package info.ljungqvist.yaol

import java.io.Closeable

/** A registration of a change callback; [close] stops it. */
interface Subscription : Closeable {
    override fun close()
}

internal object NoSubscription : Subscription {
    override fun close() = Unit
}
