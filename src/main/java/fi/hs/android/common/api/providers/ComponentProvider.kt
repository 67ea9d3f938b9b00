/*
 * Declares a single factory surface for navigation. Some methods return Intents that open screens,
 * start services or drive audio playback, and others return Fragments or AdFragments for the
 * caller to host. The interface only builds these objects, so starting an Intent or attaching a
 * Fragment is left to the caller. Several entries are overloads or have default arguments, so the
 * arguments given choose the variant. Nested enums list the fixed choices that some methods
 * accept.
 */
package fi.hs.android.common.api.providers

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.fenravo.android.time.Duration
import fi.hs.android.common.api.EditionId
import fi.hs.android.common.api.analytics.ArticleSource
import fi.hs.android.common.api.model.Video
import fi.hs.android.common.api.settings.Settings

interface ComponentProvider {
    fun createEditionActivityIntent(context: Context, editionId: EditionId): Intent
    fun createNotificationsActivityIntent(context: Context): Intent
    fun createSettingsActivityIntent(context: Context): Intent
    fun createIssuesArchiveActivityIntent(context: Context, initialTab: IssuesArchiveTab, pageId: String?): Intent
    fun createMediaGalleryActivityIntentForNormalArticle(context: Context, articleId: String?, initialMediaId: String?): Intent
    fun createMediaGalleryActivityIntentForEditionArticle(context: Context, editionId: EditionId, articleId: String?, initialMediaId: String?): Intent
    fun createSearchActivityIntent(context: Context, keyword: String): Intent
    fun createPersonalInterestsActivity(context: Context): Intent
    fun createSuggestedTagsActivity(context: Context): Intent
    fun createWeatherActivityIntent(context: Context, settings: Settings): Intent
    /**
     * playlist defaults to an empty list and isSpnsored to false. Named arguments must use the
     * spelling isSpnsored as written.
     */
    fun createArticleActivityIntent(context: Context, articleId: String, articleSource: ArticleSource, playlist: List<String> = listOf(), isSpnsored: Boolean = false): Intent
    /**
     * Takes an Activity rather than a Context and returns a nullable Intent, so callers must
     * handle getting no intent back.
     */
    fun createVideoActivityIntent(activity: Activity, video: Video): Intent?
    fun createTagActivityIntent(context: Context, tag: String): Intent
    fun createSaveArticleService(context: Context, url: String): Intent
    /**
     * All three filters default to null, so createFrontActivityIntent(context) resolves to this
     * overload, while the next overload needs a FrontActivityFragment.
     */
    fun createFrontActivityIntent(context: Context, name: String? = null, type: String? = null, value: String? = null): Intent
    fun createFrontActivityIntent(context: Context, fragment: FrontActivityFragment): Intent
    /**
     * Each takes the id or name of the front page fragment to open, or null for the default.
     */
    fun createFrontActivityIntentById(context: Context, openFragmentById: String?): Intent
    fun createFrontActivityIntentByName(context: Context, openFragmentByName: String?): Intent
    fun createCheckConsentActivityIntent(context: Context): Intent
    fun createEditConsentActivityIntent(context: Context): Intent
    fun createInAppPurchaseFeedbackActivity(context: Context, type: String): Intent
    fun createInAppPurchaseRestoreActivity(context: Context, type: String): Intent
    /**
     * Both articleId and ref are nullable, so a launch intent can be requested with neither.
     */
    fun createLaunchActivityIntent(context: Context, articleId: String?, ref: String?): Intent
    /**
     * The deep link arrives as a whole Intent rather than as an article id and ref.
     */
    fun createLaunchActivityIntentWithDeepLink(context: Context, deepLink: Intent): Intent
    /**
     * tagId is nullable like the other launch variants.
     */
    fun createLaunchActivityIntentByTag(context: Context, tagId: String?): Intent
    fun createLaunchActivityIntentTemplate(context: Context): Intent

    /**
     * Values accepted by the FrontActivityFragment overload of createFrontActivityIntent.
     */
    enum class FrontActivityFragment { PAPERS, LIBRARY }

    /**
     * Passed as initialTab to createLibraryFragment to pick the tab it starts on.
     */
    enum class LibraryInitialTab { FEATURED, LIBRARY, PODCASTS, ALL_BOOKS, SEARCH }
    fun createPapersFragment(): Fragment
    fun createLibraryFragment(logTag: String, initialTab: ComponentProvider.LibraryInitialTab): Fragment
    fun createTagsFragment(): Fragment
    fun createSearchFragment(logTag: String): Fragment
    fun createTagFeedFragment(logTag: String, tag: Tag): Fragment
    fun createNewsFragment(logTag: String): Fragment
    fun createWeatherFragment(logTag: String): Fragment
    fun createSavedFragment(logTag: String): Fragment
    fun createRichieAdFragment(height: Int): AdFragment
    fun createRichieAdEditionFragment(height: Int): AdFragment
    /**
     * Each ad fragment is sized by height, and this cover variant takes the edition id as a plain
     * String, unlike the EditionId used by the intent methods.
     */
    fun createRichieAdEditionCoverFragment(editionId: String, height: Int): AdFragment

    // audio calls
    fun createAudioPlayerFragment(): Fragment
    fun createAudioPlaylistFragment(): Fragment
    fun createAudioPlayerActivityIntent(context: Context): Intent
    fun createAudioPlaylistActivityIntent(context: Context): Intent
    fun createAudioSectionActivityIntent(context: Context, showLiveSection: Boolean): Intent
    /**
     * Two overloads: one with a url and one without.
     */
    fun createAudioPlayIntent(context: Context, url: String): Intent
    fun createAudioPlayIntent(context: Context): Intent
    /**
     * The podcast title and image url may be null, and only the url is required.
     */
    fun createAudioPodcastPlayIntent(context: Context, url: String, podcastTitle: String?, podcastImageUrl: String?): Intent
    fun createAudioArticleTtsPlayIntent(context: Context, articleId: String?): Intent
    /**
     * editionId may be null, and either playback-started callback, the PendingIntent or the
     * broadcast action, may be null.
     */
    fun createAudioEditionTtsPlayIntent(context: Context, editionId: EditionId?, pageName: String, startArticleId: String?, onPlaybackStartedPendingIntent: PendingIntent?, onPlaybackStartedBroadcastAction: String?): Intent
    /**
     * Same shape as the edition variant, but it is keyed by a non-null pageId.
     */
    fun createAudioPageTtsPlayIntent(context: Context, pageId: String, pageName: String, startArticleId: String?, onPlaybackStartedPendingIntent: PendingIntent?, onPlaybackStartedBroadcastAction: String?): Intent
    /**
     * The seek target is a Duration rather than a raw number.
     */
    fun createAudioSeekIntent(context: Context, position: Duration): Intent
    fun createAudioPauseIntent(context: Context): Intent
    fun createAudioStopIntent(context: Context): Intent

}
