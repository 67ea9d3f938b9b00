/*
 * Binds a wide spacing view to item data whose visibility depends on other items' visibility.
 * data() builds a DataImpl whose visibility flat-maps a mutable holder that starts as constant
 * false, so the spacer stays hidden at first. finishInit then looks up the listed ids in the
 * id-to-data map, combines their visibility observables, and stores the result in that holder. The
 * spacer shows only while the combined value is true. finishInit therefore has to run after every
 * item it refers to is in the map.
 */
package fi.hs.android.article.delegate

import fi.hs.android.article.ArticleDelegate
import fi.hs.android.article.ArticleDelegate.FinishDataInit
import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleWideSpacingBinding
import fi.hs.android.recyclerviewsegment.HashCode
import fi.hs.android.recyclerviewsegment.Visibility
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.join
import info.ljungqvist.yaol.mutableObservable
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

class ArticleWideSpacerDelegate(parent: Wrapper) : ArticleDelegate<Any, ArticleWideSpacingBinding>(
    ArticleWideSpacingBinding::inflate,
    parent
) {
    interface Data:
        Visibility,
        FinishDataInit,
        HashCode
    /**
     * The spacer shows once the parts it waits for are visible; finishInit connects it to them.
     */
    fun data(allMustBeVisible: List<Int>, anyMustBeVisible: List<Int>, id: Int): Data {
        // flatMap follows whichever observable the holder currently contains, so replacing it in
        // finishInit switches the spacer's visibility source without rebuilding the data.
        val visibilityObserverObserver = mutableObservable<Observable<Boolean>>(ImmutableObservable(false))
        return DataImpl(visibilityObserverObserver.flatMap { it }, anyMustBeVisible, allMustBeVisible, visibilityObserverObserver, id)
    }

    override fun onBindData(binding: ArticleWideSpacingBinding, data: Any) {
        // The cast throws ClassCastException if anything other than a Data reaches this delegate.
        binding.data = data as Data
    }

    private class DataImpl(
        private val visibilityObserver: Observable<Boolean>,
        private val anyMustBeVisible: List<Int>,
        private val allMustBeVisible: List<Int>,
        private val visibilityObserverObserver: MutableObservable<Observable<Boolean>>,
        private val id: Int
    ) :
        Visibility by Visibility.create(visibilityObserver),
        Data {

        companion object {
            /**
             * Returns null when the id is absent or its data does not implement Visibility; the
             * mapNotNull callers drop such ids.
             */
            private fun visibilityObservableById(map: Map<Int, *>, id: Int): Observable<Boolean>? {
                return (map[id] as? Visibility)?.visibilityObservable
            }
        }

        override fun finishInit(dataById: Map<Int, *>) {
            // Cumulative visibility function.
            val anyVisible = anyMustBeVisible.mapNotNull {
                // Example: ids 3 and 5 with visibility false and true give anyVisible true.
                visibilityObservableById(dataById, it)
            }.join { it.any { elem -> elem } }

            val allVisible= allMustBeVisible.mapNotNull {
                // Every resolved id must be visible; true and false give false.
                visibilityObservableById(dataById, it)
            }.join { it.all { elem -> elem } }

            // Both parts must hold, so the spacer shows only when at least one "any" item and all
            // "all" items are visible.
            visibilityObserverObserver.value = anyVisible.join(allVisible)
            { any, all ->
                logger.debug { "Wide spacer delegate is observing any=$any all=$all $this" }
                any && all
            }
        }

        /**
         * Hashes by id alone, so two instances with the same id hash alike.
         */
        override fun hashCode() = id
    }

    object VisibilityObserverOrFalse: (Observable<Boolean>?) -> Observable<Boolean> {
        /**
         * A null observable becomes a constant false.
         */
        override fun invoke(observable: Observable<Boolean>?) = observable ?: ImmutableObservable(false)
    }
}
