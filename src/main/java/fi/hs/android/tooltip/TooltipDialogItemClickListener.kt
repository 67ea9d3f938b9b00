/*
 * Click handler that dispatches on which of three target types it was built with. An archive tab
 * opens the issues archive activity, list item data runs the article click action, and intro card
 * data calls its close callback.
 */
package fi.hs.android.tooltip

import android.view.View
import com.fenravo.android.extensions.activity
import fi.hs.android.common.api.providers.IssuesArchiveTab
import fi.hs.android.issues.archive.IssuesArchiveActivity
import fi.hs.android.news.onArticleClickAction
import fi.hs.android.news.segment.GenericListItemDelegate
import fi.hs.android.personal.interest.segments.PersonalInterestsIntroCardSegment

internal class TooltipDialogItemClickListener
/**
 * Private, so each kind is always paired with the target type its branch casts to.
 */
private constructor(private val kind: Int, private val target: Any) : View.OnClickListener {

    constructor(tab: IssuesArchiveTab) : this(1, tab)

    constructor(data: GenericListItemDelegate.Data) : this(2, data)

    constructor(data: PersonalInterestsIntroCardSegment.Data) : this(3, data)

    override fun onClick(v: View) {
        when (kind) {
            1 ->
                (target as IssuesArchiveTab).let {
                    v.activity?.startActivity(
                        IssuesArchiveActivity.createIntent(v.context, it, null)
                    )
                }
            2 ->
                (target as GenericListItemDelegate.Data).let {
                    onArticleClickAction(v.context, it.analytics, it.newsElementData())
                }
            else ->
                (target as PersonalInterestsIntroCardSegment.Data).let {
                    // Does nothing when no close callback is set.
                    it.onClose.value?.invoke()
                }
        }
    }
}
