/*
 * Builds the audio section list from the remote config's audio sources and the saved-articles
 * state, then renders each section as a row with a divider between rows. The segment's observable
 * produces Section objects, and update turns each one into SectionData: the content to speak, an
 * optional blocking message and an optional loading label. sectionDelegate binds that data and a
 * handler. On a tap, the handler either resumes the current content or starts new content through
 * the component provider's intents. Each SectionData carries the services the handler needs.
 */
package fi.hs.android.audio.sections

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.view.View
import fi.hs.android.audio.R
import fi.hs.android.audio.databinding.AudioPlaylistDividerBinding
import fi.hs.android.audio.databinding.AudioSectionsItemBinding
import fi.hs.android.audio.sections.SectionsSegment.Section.DeepLink
import fi.hs.android.audio.sections.SectionsSegment.Section.Edition
import fi.hs.android.audio.sections.SectionsSegment.Section.FeedPage
import fi.hs.android.audio.sections.SectionsSegment.Section.SavedArticles
import fi.hs.android.common.api.SavedArticlesService
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.audio.AudioServiceStatus
import fi.hs.android.common.api.audio.TtsContent
import fi.hs.android.common.api.audio.TtsDeeplink
import fi.hs.android.common.api.audio.TtsEdition
import fi.hs.android.common.api.audio.TtsFeedPage
import fi.hs.android.common.api.auth.SubscribedFeature
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.config.RemoteConfig.Audio
import fi.hs.android.common.api.network.FinalUrl
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.state.UserEntitlements
import fi.hs.android.recyclerviewsegment.BindingDelegate
import fi.hs.android.recyclerviewsegment.Segment
import info.ljungqvist.yaol.Observable

/**
 * finishOnUserSelection is not used here; it is copied into every SectionData so the tap handler
 * can decide whether to pass its action string.
 */
class SectionsSegment(
    val analytics: Analytics,
    val statusService: AudioServiceStatus,
    val componentProvider: ComponentProvider,
    remoteConfigComponent: Observable<out RemoteConfig>,
    savedArticlesService: SavedArticlesService,
    urlUtils: UrlUtils,
    userEntitlements: UserEntitlements,
    context: Context,
    val finishOnUserSelection: Boolean,
) : Segment<List<SectionsSegment.Section>>() {

    /**
     * Every string lookup in update goes through this context.
     */
    val applicationContext: Context = context.applicationContext

    /**
     * Emits true whenever the saved-articles state is empty.
     */
    val savedArticlesEmptyObservable = savedArticlesService.stateObservable.map { it.isEmpty() }

    /**
     * Combines the empty flag with the remote config to produce the section list, keeping the
     * config's source order. Unknown sources are dropped. SavedArticles and Page sources are also
     * dropped when their id has no feed page in the config.
     */
    override val observable: Observable<List<Section>> = savedArticlesEmptyObservable.join(remoteConfigComponent) {
        savedArticlesEmpty: Boolean, remoteConfig: RemoteConfig ->
        val sources = remoteConfig.audio.sources
        val isSavedArticlesEmpty = savedArticlesEmpty
            sources.mapNotNull {
                when (it) {
                    is Audio.Source.Edition -> Edition(userEntitlements,it.name)
                    is Audio.Source.Deep -> DeepLink(userEntitlements,it.name, urlUtils.getUrl(it.url))
                    is Audio.Source.SavedArticles -> remoteConfig.pages.feedPage(it.id)?.let { page -> SavedArticles(userEntitlements, page, isSavedArticlesEmpty) }
                    is Audio.Source.Page -> remoteConfig.pages.feedPage(it.id)?.let { page -> FeedPage(userEntitlements, page) }
                    is Audio.Source.Unknown -> null
                }
            }
    }
    /**
     * A divider follows every row except the last, so three sections yield five rows: section,
     * divider, section, divider, section.
     */
    override val update: (Segment.SegmentTransaction, data: List<Section>) -> Unit = { t, sections ->
        for ((index, section) in sections.withIndex()) {
            // SavedArticles is a FeedPage, so it has to be matched before FeedPage
            val (pageTts, noRight, loadingMessage) = when (section) {
                is SavedArticles -> {
                    // An empty saved list produces a message. Through the fourth SectionData
                    // argument, that message also marks the row as blocked, just like a missing
                    // right.
                    val noRight = if (section.isSavedArticlesEmpty) applicationContext.getString(R.string.audio_sections_no_saved_articles) else null
                    Triple(TtsFeedPage(section.page.id, section.page.name), noRight, null)
                }
                is FeedPage -> Triple(TtsFeedPage(section.page.id, section.page.name), null, null)
                is Edition -> {
                    // The rights message appears only when the user lacks the EDITION feature.
                    // Edition rows always get the loading label.
                    val noRight = if (section.userEntitlements.canAccess(SubscribedFeature.EDITION)) null else applicationContext.getString(R.string.audio_sections_no_rights_for_edition)
                    val loadingMessage = applicationContext.getString(R.string.generic_loading_label)
                    Triple(TtsEdition(section.pageName), noRight, loadingMessage)
                }
                is DeepLink -> Triple(TtsDeeplink(section.link, section.pageName), null, null)
            }
            // The fourth argument is true exactly when a message was set, so any message flags the
            // row.
            val data = SectionData(pageTts.name, noRight, loadingMessage, noRight != null, pageTts, statusService, componentProvider, analytics, finishOnUserSelection)
            t.add(sectionDelegate, data)
            if (index < sections.size - 1) {
                t.add(dividerDelegate, 1)
            }
        }
    }
    /**
     * Every section carries the user's entitlements. Only Edition rows consult them in update.
     */
    sealed class Section(val userEntitlements: UserEntitlements) {
        open class FeedPage(userEntitlements: UserEntitlements, val page: RemoteConfig.Page.FeedPage) : Section(userEntitlements)
        /**
         * Because SavedArticles extends FeedPage, a FeedPage type check also matches it. That is
         * why update tests for SavedArticles first.
         */
        class SavedArticles(userEntitlements: UserEntitlements, page: RemoteConfig.Page.FeedPage, val isSavedArticlesEmpty: Boolean) : FeedPage(userEntitlements,page)
        class DeepLink(userEntitlements: UserEntitlements, val pageName: String, val link: FinalUrl) : Section(userEntitlements)
        class Edition(userEntitlements: UserEntitlements, val pageName: String) : Section(userEntitlements)
    }
}

/**
 * Divider rows bind no data, so update passes a constant value.
 */
val dividerDelegate: BindingDelegate<Any, AudioPlaylistDividerBinding> = BindingDelegate.create(AudioPlaylistDividerBinding::inflate)

val sectionDelegate: BindingDelegate<SectionData, AudioSectionsItemBinding> = BindingDelegate.create(AudioSectionsItemBinding::inflate) { binding, data ->
    binding.data = data
    binding.handler = object: SectionBindingHandler {
        override fun onPlay(view: View, ttsContent: TtsContent) {
            // Tapping the content that the status service already holds only sends the play
            // intent, without rebuilding a playlist.
            if (ttsContent == data.statusService.content) {
                view.context.startService(data.componentProvider.createAudioPlayIntent(view.context))
            } else {
                // The action string is passed only when the segment was built with
                // finishOnUserSelection. Otherwise the intents get null.
                val action = if (data.finishOnUserSelection) "fi.hs.android.tts.sections.TtsSectionsActivity.KILL" else null
                val intent = data.componentProvider.createAudioPlaylistActivityIntent(view.context)
                // The request code comes from the current time truncated to Int, so successive
                // taps use differing request codes.
                val pendingIntent = PendingIntent.getActivity(view.context, System.currentTimeMillis().toInt(), intent, 0)
                val serviceIntent = when (ttsContent) {
                    is TtsFeedPage -> data.componentProvider.createAudioPageTtsPlayIntent(view.context, ttsContent.id, ttsContent.name, null, pendingIntent, action)
                    is TtsEdition -> data.componentProvider.createAudioEditionTtsPlayIntent(view.context, null, ttsContent.name, null, pendingIntent, action)
                    is TtsDeeplink -> {
                        // Deep links never start the service. A non-empty URL opens in an
                        // ACTION_VIEW activity, and a null or empty URL does nothing.
                        ttsContent.url?.takeIf { it.value.isNotEmpty() }?.let {
                            val browserIntent = Intent(Intent.ACTION_VIEW, it.toUri())
                            view.context.startActivity(browserIntent)
                        }
                        null
                    }
                }
                serviceIntent?.let { view.context.startService(it) }
            }
            // The event is sent on both paths, resume and new selection, using the content's name
            // as the label.
            data.analytics.sendEvent("audio", "select-list", ttsContent.name)
        }

        override fun onPause(view: View) {
            // Pause always goes through the service intent, whatever content is playing.
            view.context.startService(data.componentProvider.createAudioPauseIntent(view.context))
        }
    }
}
