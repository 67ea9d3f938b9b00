/*
 * Presents the user's personal tags from the database as a list segment. The tags observable is
 * mapped to PersonalTagsData, or to null when the observed value is null. Update adds one item
 * only when that data is non-null, and suggestedTags picks the delegate. Between onAttach and
 * onDetach, any state change in the user tags service triggers a reload. load lets callers reload
 * on demand.
 */
package fi.hs.android.personal.tags

import com.fenravo.android.FenravoUtils

import fi.hs.android.common.api.UserTagsService
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.db.observable
import fi.hs.android.common.api.db.reload
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.api.providers.Tag
import fi.hs.android.common.fragments.Loadable
import fi.hs.android.database.Database
import fi.hs.android.recyclerviewsegment.Segment
import fi.hs.android.recyclerviewsegment.SegmentAdapter

import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.Subscription

open class PersonalTagsSegment(
    val analytics: Analytics,
    componentProvider: ComponentProvider,
    db: Database,
    maxNumberOfItems: Int,
    personalTagsUrl: String,
    val suggestedTags: Boolean,
    val title: String,
    val userTagsService: UserTagsService
) : Segment<PersonalTagsData?>(),
    Loadable {
    val personalTags: Observable<DbResult<List<Tag>>> = db.getPersonalTags(personalTagsUrl)

    override val observable = personalTags.observable()
        .map {
            // A null observed value gives null segment data, so update adds nothing for it.
            if (it == null) {
                null
            } else {
                PersonalTagsData(
                    title,
                    it.take(maxNumberOfItems),
                    componentProvider,
                    analytics
                )
            }
        }

    override val update: SegmentTransaction.(PersonalTagsData?) -> Unit = { d ->
        if (d != null) {
            add(if (suggestedTags) DelegateWithSuggestedTags else DelegateWithoutSuggestedTags, d)
        }
    }

    override fun load(reload: Boolean) {
        personalTags.reload(reload)
    }

    /**
     * Opened in onAttach and closed in onDetach, so reloads only follow service changes while
     * attached.
     */
    private var refreshListener: Subscription? = null
    override fun onAttach(adapter: SegmentAdapter, indexGetter: () -> Int) {
        super.onAttach(adapter, indexGetter)
        refreshListener = userTagsService.stateObservable
            .onChange {
                // Passes false, unlike load, which forwards the caller's reload flag.
                personalTags.reload(false)
            }
    }

    override fun onDetach(adapter: SegmentAdapter) {
        FenravoUtils.close(refreshListener)
    }
}
