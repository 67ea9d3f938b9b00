/*
 * Routes one View.OnClickListener to several click behaviours. Each public constructor pins a
 * private classId, and onClick branches on that id to cast data back to the wrapped type. A new
 * constructor needs its own id and branch, since any unknown id falls to the last branch.
 */
package fi.hs.android.news

import android.view.View
import fi.hs.android.front.PageData
import fi.hs.android.personal.interest.PersonalInterestsFragment
import fi.hs.android.settings.SwitchData
import fi.pridarel.googlecast.mediaroute.PridarelMediaRouteControllerDialog

class MultiClickListener private constructor(private val classId: Int, private val data: Any) :
    View.OnClickListener {
    /**
     * The id here must match the branch in onClick; the cast there throws if they disagree.
     */
    constructor(item: ArticleInfoData) : this(0, item)
    constructor(item: PageData) : this(1, item)
    constructor(item: PersonalInterestsFragment) : this(2, item)
    constructor(item: SwitchData) : this(3, item)
    constructor(item: PridarelMediaRouteControllerDialog) : this(4, item)

    override fun onClick(view: View) {
        when (classId) {
            0 -> {
                data as ArticleInfoData
                // Logged-out users get the login dialog instead of a toggle; with no article, a
                // logged-in click does nothing.
                if (data.safe.isLoggedIn) {
                    data.data?.also {
                        data.savedArticlesService.toggle(it.id, null)
                    }
                } else {
                    data.dialogProvider.loginDialog(view.context)
                }
            }

            1 -> {
                data as PageData
                data.onMenuPageClick(data.page)
            }
            2 -> {
                data as PersonalInterestsFragment
                // The tags are read once and used both for storing and for analytics, so both see
                // the same selection.
                val subscribedTags = data.segment.selectionSegment.subscribedTags
                data.settings.isPersonalInterestsDone = true
                data.settings.personalInterestsTags = subscribedTags.value
                // One enable event goes out per tag, then a single activation event, then the
                // listener is told.
                subscribedTags.value.forEach { tag ->
                    data.analytics.sendEvent("topic-follow-bubbles", "enable", tag)
                }

                data.analytics.sendEvent("topic-follow-bubbles", "activate-start", "ok")

                data.listener?.onReady()
            }
            3 -> {
                data as SwitchData
                data.onClick(view)
            }
            else -> {
                data as PridarelMediaRouteControllerDialog
                // Steps back 15000 progress units, clamped at zero: progress 40000 gives 25000,
                // while 9000 gives 0.
                val desiredSeekTime =
                    if (data.seekBar.progress < 15000) 0 else data.seekBar.progress - 15000
                data.googleCastManager.seek(desiredSeekTime)
                data.seekBar.progress = desiredSeekTime
                // Records when this button last seeked.
                data.lastButtonSeek = System.currentTimeMillis()
            }
        }
    }
}
