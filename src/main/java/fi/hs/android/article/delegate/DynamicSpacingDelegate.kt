/*
 * Binds a spacer whose visibility follows the owners of the margins above and below it. Data joins
 * both owners' visibility observables, so the spacer shows while either owner is visible. Each
 * Margin finds the margin that applies by searching the full Data list on its side of the owning
 * entry. Height lives in a mutable observable, mirrored as an ObservableInt for data binding.
 */
package fi.hs.android.article.delegate

import androidx.databinding.ObservableInt

import fi.hs.android.article.ArticleDelegate
import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleDynamicSpacerBinding
import fi.hs.android.recyclerviewsegment.Visibility

import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.join
import info.ljungqvist.yaol.mutableObservable
import info.ljungqvist.yaol.android.primitive

class DynamicSpacingDelegate(wrapper: Wrapper) : ArticleDelegate<DynamicSpacingDelegate.Data, ArticleDynamicSpacerBinding>(
    ArticleDynamicSpacerBinding::inflate, wrapper
) {
    override fun onBindData(binding: ArticleDynamicSpacerBinding, data: Data) {
        binding.data = data
    }

    // Visible while at least one of the owners of the two margins is visible
    class Data(
        val topMargin: Margin,
        val bottomMargin: Margin
    ) : Visibility by Visibility.create(
        join(listOf(topMargin, bottomMargin).map { it.ownerVisibility.visibilityObservable }) {
            // True if any joined value is true, so the spacer hides only when both owners are
            // hidden.
            it.any { visible -> visible }
        }
    ) {
        sealed class Margin(val size: Int, val ownerVisibility: Visibility) {
            abstract fun firstVisibleMargin(
                allData: List<Data>,
                dataOwner: Data
            ): Margin

            /**
             * If the owner's top margin is hidden, an earlier entry must have a visible one, since
             * last throws NoSuchElementException otherwise.
             */
            open class TopMargin(size: Int, ownerVisibility: Visibility) : Margin(size, ownerVisibility) {
                // Own top margin if visible, otherwise the nearest visible one before the owner
                override fun firstVisibleMargin(allData: List<Data>, dataOwner: Data): Margin =
                    (dataOwner.takeIf { it.topMargin.isVisible }
                        ?: allData.takeWhile { it != dataOwner }.last { it.topMargin.isVisible })
                        .topMargin
            }

            /**
             * Likewise, first throws if no later entry has a visible bottom margin.
             */
            open class BottomMargin(size: Int, ownerVisibility: Visibility) : Margin(size, ownerVisibility) {
                // Own bottom margin if visible, otherwise the nearest visible one after the owner
                override fun firstVisibleMargin(allData: List<Data>, dataOwner: Data): Margin =
                    (dataOwner.takeIf { it.bottomMargin.isVisible }
                        ?: allData.takeLastWhile { it != dataOwner }.first { it.bottomMargin.isVisible })
                        .bottomMargin
            }

            /**
             * Always visible with size zero and resolves to itself, so an edge never triggers a
             * list search.
             */
            object EdgeMargin : Margin(0, Visibility.create(true)) {
                override fun firstVisibleMargin(allData: List<Data>, dataOwner: Data): Margin = this
            }
        }

        // Starts at 0 until a value is assigned.
        val heightObservable: MutableObservable<Int> = mutableObservable(0)
        val heightField: ObservableInt = heightObservable.primitive()
        var height: Int by heightObservable

        // Equality compares only the two margins, so height is ignored.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false
            if (topMargin != other.topMargin) return false
            if (bottomMargin != other.bottomMargin) return false
            return true
        }

        // Hashes the same two fields that equals compares.
        override fun hashCode() = 31 * topMargin.hashCode() + bottomMargin.hashCode()
        override fun toString() = "Data(topMargin=$topMargin, bottomMargin=$bottomMargin)"
    }
}

/**
 * Reads the owner's current visibility, which for EdgeMargin is always true.
 */
val DynamicSpacingDelegate.Data.Margin.isVisible: Boolean
    get() = ownerVisibility.visibilityObservable.value
