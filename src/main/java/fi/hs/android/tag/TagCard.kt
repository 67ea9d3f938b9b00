/*
 * An onboarding card that offers to follow one tag, visible only while the database holds a tag
 * lane carrying a tag for the given id. The outer class gives its base class a handler factory and
 * a visibility observable, and both read the same tag lane. The nested Handler combines that
 * lane's tag with the user's follow state from the tags service. From these it builds the title,
 * description and button text as observable fields for the layout. Pressing the accept button asks
 * the tags service to toggle following for this tag.
 */
package fi.hs.android.tag

import android.content.Context
import android.view.View

import com.fenravo.android.isNotNull

import fi.hs.android.cards.AbstractOnboardingCard
import fi.hs.android.common.api.UserTagsService
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.db.observable
import fi.hs.android.common.api.onboarding.OnboardingCard
import fi.hs.android.common.api.onboarding.OnboardingCardUtils
import fi.hs.android.database.Database
import fi.hs.android.recyclerviewsegment.BindingDelegate
import fi.hs.android.tag.databinding.TagCardBinding
import fi.hs.android.tag.koin.DelegateProvider

import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.android.observableField
import info.ljungqvist.yaol.android.primitive

class TagCard(
    db: Database,
    onboardingCardUtils: OnboardingCardUtils,
    remoteConfigComponent: Observable<out RemoteConfig>,
    delegateProvider: DelegateProvider,
    userTagsService: UserTagsService,
    tagId: String
) : AbstractOnboardingCard<TagCard.Handler, TagCardBinding>(
    onboardingCardUtils = onboardingCardUtils,
    remoteConfigComponent = remoteConfigComponent,
    id = "tag",
    onboardingCardHandler = { activity, card, _, pageId, _ -> TagCard.Handler(activity, db, card, pageId, userTagsService, tagId) },
    visible = {
        db.getTagLane(tagId).observable().map { lane -> lane?.tag.isNotNull() }
    }
) {

    override val delegate: BindingDelegate<Handler, TagCardBinding> =
        delegateProvider.tagCardDelegate

    class Handler(
        val context: Context,
        db: Database,
        override val card: OnboardingCard,
        override val pageId: Observable<String?>,
        val userTagsService: UserTagsService,
        val tagId: String
    ) : OnboardingCard.Handler() {

        /**
         * Left public because the delegate subscribes to it to build the checked image view's
         * data.
         */
        @Suppress("MemberVisibilityCanBePrivate")
        val tagObservable = db.getTagLane(tagId).observable().map { it?.tag }
        /**
         * Both texts below derive from this one follow-state observable, so they always switch
         * together.
         */
        private val isSetObservable = userTagsService.isSetObservable(tagId)

        private val descriptionText =
            ifSetStringObservable(R.string.tag_card_text_followed, R.string.tag_card_text_unfollowed)

        private val buttonText = ifSetStringObservable(
            R.string.generic_youAreFollowing_label,
            R.string.generic_startToFollow_label
        )

        /**
         * The follow flag picks a string resource id, and the context then resolves it; for
         * example, a followed tag yields the text of tag_card_text_followed and an unfollowed one
         * yields tag_card_text_unfollowed.
         */
        private fun ifSetStringObservable(ifSet: Int, ifNotSet: Int) = isSetObservable
            .map { if (it) ifSet else ifNotSet }
            .map(context::getString)

        override val data = OnboardingCard.Data(
            visible = card.visible(context).primitive(),
            title = tagObservable.map { it?.title }.observableField(),
            text = descriptionText.observableField(),
            acceptButtonText = buttonText.observableField()
        )

        override fun onClickAcceptButton(view: View) {
            // The handler sets no text here; the texts follow whatever the service reports through
            // the follow-state observable.
            userTagsService.toggle(tagId, null)
        }
    }
}
