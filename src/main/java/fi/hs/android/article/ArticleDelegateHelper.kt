/*
 * Builds a segment transaction of article delegates and adds spacing rows whose heights follow the
 * visibility of the parts around them. A DelegateAdder takes add and addDynamicSpacer calls in
 * display order, and prevBottomMargin carries each part's bottom margin on to the next spacer.
 * Once all data is added, finishDataInit hands the id map to the data that needs it. It then
 * watches every Visibility data so that spacer heights are worked out again on the main thread
 * whenever any visibility changes.
 */
package fi.hs.android.article

import fi.hs.android.article.delegate.DynamicSpacingDelegate
import fi.hs.android.article.delegate.isVisible
import fi.hs.android.article.koin.ArticleDelegateProvider
import fi.hs.android.article.koin.ArticleSegmentProvider
import fi.hs.android.common.api.providers.SegmentProvider
import fi.hs.android.recyclerviewsegment.Segment
import fi.hs.android.recyclerviewsegment.Visibility
import info.ljungqvist.yaol.Subscription
import info.ljungqvist.yaol.join
import info.ljungqvist.yaol.android.runAndOnChangeOnMain

class ArticleDelegateHelper constructor(
    val provider: ArticleDelegateProvider,
    @Suppress("unused")
    val articleSegmentProvider: ArticleSegmentProvider,
    @Suppress("unused")
    val segmentProvider: SegmentProvider,
) {
    class DelegateAdder(
        val provider: ArticleDelegateProvider,
        val transaction: Segment.SegmentTransaction,
    ) {
        private lateinit var subscription: Subscription

        private val datas = ArrayList<Any>()
        /**
         * Keeps insertion order; if an id is repeated, only the latest data is kept.
         */
        val dataById = LinkedHashMap<Int, Any>()

        /**
         * Starts as EdgeMargin, so the first spacer's top side is EdgeMargin.
         */
        var prevBottomMargin: DynamicSpacingDelegate.Data.Margin =
            DynamicSpacingDelegate.Data.Margin.EdgeMargin
        private val spacers = mutableListOf<DynamicSpacingDelegate.Data>()

        /**
         * Adds the data to the transaction and, if the part has an id, keeps the data by that id.
         */
        fun <T : Any> add(delegate: ArticleDelegate<in T, *>, data: T, part: Part?) {
            part?.idRes?.let { dataById[it] = data }
            datas.add(data)
            transaction.add(delegate.delegate, data)
        }

        /**
         * Call this after every add, because only data added so far gets finishInit or has its
         * visibility observed.
         */
        fun finishDataInit() {
            datas.filterIsInstance<ArticleDelegate.FinishDataInit>()
                .forEach { it.finishInit(dataById) }

            subscription = datas
                .filterIsInstance<Visibility>()
                .map { it.visibilityObservable }
                .join { it }.runAndOnChangeOnMain {
                    spacers.forEach { spacer ->
                        val margins = listOf(spacer.topMargin, spacer.bottomMargin)
                        val visibilities = margins.map { it.isVisible }
                        // Visibilities are listed as top then bottom. For example, if a hidden top
                        // and a visible bottom get size 5 from firstVisibleMargin, the height is
                        // 5/2 + 5%2 = 3. The reverse case gives 5/2 = 2, so the two halves add up
                        // to 5. When both are visible, the larger size is used.
                        spacer.height = when {
                            visibilities == listOf(false, false) -> 0
                            // Rounded up half, so that both halves together give the whole margin
                            visibilities == listOf(false, true) -> margins.maxOf {
                                val size = it.firstVisibleMargin(spacers, spacer).size
                                size / 2 + size % 2
                            }
                            visibilities == listOf(true, false) -> margins.maxOf {
                                it.firstVisibleMargin(spacers, spacer).size / 2
                            }
                            else -> margins.maxOf { it.size }
                        }
                    }
                }
        }

        /**
         * Adds a spacer above [part] and remembers the part's bottom margin for the next spacer.
         */
        fun addDynamicSpacer(
            part: Part,
            partVisibility: Visibility,
            wrapper: Wrapper
        ) {
            addDynamicSpacer(
                prevBottomMargin,
                DynamicSpacingDelegate.Data.Margin.BottomMargin(part.topMargin, partVisibility),
                wrapper
            )
            // The part's bottom margin becomes the top side of the next spacer.
            prevBottomMargin = DynamicSpacingDelegate.Data.Margin.TopMargin(part.bottomMargin, partVisibility)
        }

        fun addDynamicSpacer(
            topMargin: DynamicSpacingDelegate.Data.Margin,
            bottomMargin: DynamicSpacingDelegate.Data.Margin,
            wrapper: Wrapper
        ) {
            // One spacing delegate per wrapper id, cached in the provider
            val delegate = provider.cache
                .getOrPut(DynamicSpacingDelegate::class) { mutableMapOf() }
                .getOrPut(wrapper.id) { DynamicSpacingDelegate(wrapper) } as DynamicSpacingDelegate
            val data = DynamicSpacingDelegate.Data(topMargin, bottomMargin)
            // With a null part, spacers never go into dataById; keeping them in spacers lets
            // finishDataInit set their height.
            add(delegate, data, null)
            spacers += data
        }
    }
}
