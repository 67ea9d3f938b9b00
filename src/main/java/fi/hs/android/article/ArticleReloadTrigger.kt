/*
 * Holds reload callbacks through weak references, so a callback lasts only while the caller keeps
 * the lambda that register returns.
 */
package fi.hs.android.article

import java.lang.ref.WeakReference

/*
 * Keeps reload listeners through weak references.
 */
class ArticleReloadTrigger {
    fun activeListeners(): Set<() -> Unit> =
        listenerRefs.mapNotNull { it.get() }.toSet()

    var listenerRefs = listOf<WeakReference<() -> Unit>>()
    fun register(listener: () -> Unit): () -> Unit {
        // Drops collected entries; toSet removes duplicate listeners.
        listenerRefs = (activeListeners() + listener).map { WeakReference(it) }
        return listener
    }
}
