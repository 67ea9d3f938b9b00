/*
 * Diffs each new visible index range against the one seen before and reports which teasers entered
 * and which left. The stored range is replaced only after both reports, so each call compares
 * against the previous call.
 */
package fi.hs.android.news

import fi.hs.android.common.newspage.AdapterVisibilityListener
import kotlin.jvm.internal.Ref

class VisibleRangeListener(
    private val visibles: Ref.ObjectRef<IntRange>,
    private val articleVisibilityListener: ArticleVisibilityListener,
    private val visibilityListener: AdapterVisibilityListener
) : (IntRange) -> Unit {
    override fun invoke(newVisibles: IntRange) {
        (newVisibles - visibles.element).forEach {
            sendImpression(visibilityListener, it, articleVisibilityListener::enter)
        }
        (visibles.element - newVisibles).forEach {
            sendImpression(visibilityListener, it, articleVisibilityListener::exit)
        }
        visibles.element = newVisibles
    }

}
