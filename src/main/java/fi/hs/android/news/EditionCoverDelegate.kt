/*
 * Binds an edition cover row whose subtitles are shown in a nested list. initBinding runs per
 * created binding and gives the inner RecyclerView a vertical linear layout. onBind then fills in
 * the cover, its layout data and the subtitle adapter from a Data value.
 */
package fi.hs.android.news

import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import fi.hs.android.common.api.issue.IssueLayoutData
import fi.hs.android.common.api.model.EditionCover
import fi.hs.android.news.databinding.NewsEditionCoverBinding
import fi.hs.android.personal.context
import fi.hs.android.recyclerviewsegment.BindingDelegate
import fi.hs.android.recyclerviewsegment.HashCode
import fi.hs.android.recyclerviewsegment.ListSegment
import fi.hs.android.recyclerviewsegment.hashCodeOf
import info.ljungqvist.yaol.ImmutableObservable

object EditionCoverDelegate : BindingDelegate<Any, ViewDataBinding>(NewsEditionCoverBinding::inflate) {

    override fun initBinding(root: ViewGroup, binding: ViewDataBinding) =
            (binding as NewsEditionCoverBinding).let { b ->
                super.initBinding(root, b)
                // The layout manager is set once per inflated view, while the adapter is replaced
                // on every bind.
                b.recyclerView.layoutManager = LinearLayoutManager(b.context)
            }

    override fun onBind(binding: ViewDataBinding, value: Any) =
            (binding as NewsEditionCoverBinding).let { b ->
                (value as Data).run {
                    b.data = editionCover
                    b.layoutData = issueLayoutData
                    b.recyclerView.adapter = subtitleSegment.adapter()
                }
            }

    /**
     * Hash identity comes from editionCover alone, so two values differing only in issueLayoutData
     * hash alike.
     */
    class Data(
            val editionCover: EditionCover,
            val issueLayoutData: IssueLayoutData
    ) : HashCode by hashCodeOf(editionCover) {
        /**
         * Built once per Data, from a fixed snapshot of the cover's subtitles.
         */
        val subtitleSegment = ListSegment(ImmutableObservable(editionCover.subtitles), EditionCoverSubtitleDelegate)
    }
}
