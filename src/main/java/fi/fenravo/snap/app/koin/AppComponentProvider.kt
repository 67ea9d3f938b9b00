/*
 * Builds the fragments and intents that callers request through ComponentProvider. Each method
 * does one of two things: it creates a fragment and sets its properties, or it builds an Intent
 * and fills its extras through extension properties from the target's companion, often brought
 * into scope with with(...). The Settings held by the constructor drives the tablet-or-rotation
 * class choice and is passed to the FrontActivity, ArticleActivity and launch-intent factories.
 * Analytics is used only when a video intent is produced. The class keeps no mutable state of its
 * own, so its methods can be called in any order.
 */
package fi.fenravo.snap.app.koin

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.fenravo.android.extensions.getConnectivityManager
import com.fenravo.android.time.Duration

import fi.hs.android.article.ArticleActivity
import fi.hs.android.audio.player.AudioPlayerActivity
import fi.hs.android.audio.player.AudioPlayerActivityPortrait
import fi.hs.android.audio.player.AudioPlayerFragment
import fi.hs.android.audio.playlist.AudioPlaylistActivity
import fi.hs.android.audio.playlist.AudioPlaylistActivityPortrait
import fi.hs.android.audio.playlist.AudioPlaylistFragment
import fi.hs.android.audio.sections.AudioSectionsActivity
import fi.hs.android.audio.sections.AudioSectionsActivityPortrait
import fi.hs.android.audioservice.AudioService
import fi.hs.android.common.api.EditionId
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.analytics.ArticleSource
import fi.hs.android.common.api.analytics.EventType
import fi.hs.android.common.api.model.Video
import fi.hs.android.common.api.providers.AdFragment
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.api.providers.IssuesArchiveTab
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.common.ui.dialog.alertDialogBuilder
import androidx.appcompat.content.res.AppCompatResources
import com.google.android.material.color.MaterialColors
import fi.hs.android.common.DeviceType
import fi.hs.android.common.deviceType
import fi.hs.android.common.ui.dialog.snapShow
import fi.hs.android.consent.CheckConsentActivity
import fi.hs.android.consent.EditConsentActivity
import fi.hs.android.edition.EditionActivity
import fi.hs.android.edition.EditionActivityPortrait
import fi.hs.android.edition.EditionActivityTablet
import fi.hs.android.front.FrontActivity
import fi.hs.android.front.FrontActivity.Companion.openFragment
import fi.hs.android.front.FrontActivity.Companion.openFragmentById
import fi.hs.android.front.FrontActivity.Companion.openFragmentByName
import fi.hs.android.inapppurchase.ui.IapProcessPurchaseActivity
import fi.hs.android.inapppurchase.ui.IapProcessPurchaseActivityPortrait
import fi.hs.android.inapppurchase.ui.IapRestoreActivity
import fi.hs.android.inapppurchase.ui.IapRestoreActivityPortrait
import fi.hs.android.issues.PapersFragment
import fi.hs.android.issues.archive.IssuesArchiveActivity
import fi.hs.android.library.LibraryFragment
import fi.hs.android.mediagallery.EditionArticleMediaGallery
import fi.hs.android.mediagallery.MediaGalleryActivity.Companion.articleId as galleryArticleId
import fi.hs.android.mediagallery.MediaGalleryActivity.Companion.mediaId
import fi.hs.android.mediagallery.NormalArticleMediaGallery
import fi.hs.android.news.NewsFragment
import fi.hs.android.notificationsettings.NotificationSettingsActivity
import fi.hs.android.notificationsettings.NotificationSettingsActivityPortrait
import fi.hs.android.personal.interest.PersonalInterestsActivity
import fi.hs.android.richiead.RichieAdEditionCoverFragment
import fi.hs.android.richiead.RichieAdFragment
import fi.hs.android.saved.SaveArticleIntentService
import fi.hs.android.saved.SaveArticleIntentService.Companion.articleId
import fi.hs.android.saved.SavedFragment
import fi.hs.android.search.SearchActivity
import fi.hs.android.search.SearchFragment
import fi.hs.android.settings.SettingsActivity
import fi.hs.android.settings.SettingsActivityPortrait
import fi.hs.android.tag.SuggestedTagsActivity
import fi.hs.android.tag.SuggestedTagsActivityPortrait
import fi.hs.android.tag.TagActivity
import fi.hs.android.tag.TagActivity.Companion.tagId
import fi.hs.android.tag.TagActivityPortrait
import fi.hs.android.tag.TagsFragment
import fi.hs.android.video.R
import fi.hs.android.video.VideoActivity
import fi.hs.android.video.VideoActivity.Companion.videoId
import fi.hs.android.weather.WeatherActivity
import fi.hs.android.weather.WeatherActivityPortrait
import fi.hs.android.weather.WeatherForecastFragment
import fi.fenravo.snap.launch.AbstractLaunchActivity
import fi.fenravo.snap.launch.AbstractLaunchActivity.Companion.deepLink
import fi.fenravo.snap.launch.AbstractLaunchActivity.Companion.notificationArticleId
import fi.fenravo.snap.launch.AbstractLaunchActivity.Companion.notificationTagId
import fi.fenravo.snap.launch.AbstractLaunchActivity.Companion.ref


/**
 * Maps each ComponentProvider request to a concrete fragment or intent. Many activity builders
 * repeat one check: a tablet or settings.rotatePhoneActivities picks the
 * rotatable class, and anything else gets the Portrait class. A new activity with a portrait twin
 * should follow the same pattern.
 */
internal abstract class AppComponentProvider(
    private val settings: Settings,
    private val analytics: Analytics,
) : ComponentProvider {

    /**
     * The search fragment is created for pageId, with the second createFragment argument left
     * null.
     */
    override fun createSearchFragment(pageId: String): Fragment =
        SearchFragment.createFragment(pageId, null)

    /**
     * pageId doubles as the fragment's title, and initialTab picks which library tab shows first.
     */
    override fun createLibraryFragment(pageId: String, initialTab: ComponentProvider.LibraryInitialTab): Fragment =
        LibraryFragment().also { fragment ->
            fragment.title = pageId
            fragment.initialTab = initialTab
        }

    /**
     * setArguments is an extension from NewsFragment's companion, so it can only be reached inside
     * with(NewsFragment). The second argument is passed as null.
     */
    override fun createNewsFragment(pageId: String): Fragment =
        NewsFragment().also { fragment ->
            with(NewsFragment) { fragment.setArguments(pageId, null) }
        }

    /**
     * Applies the same NewsFragment companion setArguments helper to the SavedFragment, with
     * pageId and a null second argument.
     */
    override fun createSavedFragment(pageId: String): Fragment =
        SavedFragment().also { fragment ->
            with(NewsFragment) { fragment.setArguments(pageId, null) }
        }

    /**
     * The papers and tags fragments are created without any arguments.
     */
    override fun createPapersFragment(): Fragment =
        PapersFragment()

    override fun createTagsFragment(): Fragment =
        TagsFragment()

    /**
     * The weather fragment is configured only through its pageId property.
     */
    override fun createWeatherFragment(pageId: String): Fragment =
        WeatherForecastFragment().also { fragment ->
            fragment.pageId = pageId
        }

    /**
     * pageIndex is the only configuration, and the fragment is returned as the AdFragment
     * interface.
     */
    override fun createRichieAdFragment(pageIndex: Int): AdFragment =
        RichieAdFragment().also { fragment ->
            fragment.pageIndex = pageIndex
        }

    /**
     * Produces the same RichieAdFragment type as createRichieAdFragment. Only pageIndex is passed
     * to the fragment.
     */
    override fun createRichieAdEditionFragment(pageIndex: Int): AdFragment =
        RichieAdFragment().also { fragment ->
            fragment.pageIndex = pageIndex
        }

    /**
     * The cover variant carries the edition date string as well as pageIndex.
     */
    override fun createRichieAdEditionCoverFragment(editionDate: String, pageIndex: Int): AdFragment =
        RichieAdEditionCoverFragment().also { fragment ->
            fragment.editionDate = editionDate
            fragment.pageIndex = pageIndex
        }

    /**
     * The settings parameter shadows the constructor property. Here the rotation flag therefore
     * comes from the Settings the caller passes in, not from the one this provider holds.
     */
    override fun createWeatherActivityIntent(context: Context, settings: Settings): Intent {
        // Device type 2 is a tablet; phones get the portrait-locked activity unless rotation is allowed
        return Intent(context,
            if (context.deviceType == DeviceType.TABLET || settings.rotatePhoneActivities) WeatherActivity::class.java else WeatherActivityPortrait::class.java
        )
    }

    /**
     * SearchActivity builds its own intent, and no rotation check is made here.
     */
    override fun createSearchActivityIntent(context: Context, searchQuery: String): Intent {
        return SearchActivity.createIntent(context, searchQuery)
    }

    /**
     * A tablet or rotatePhoneActivities gives TagActivity; any other device gets
     * TagActivityPortrait. tagId is written through TagActivity's companion extension, so both
     * classes get the same extra.
     */
    override fun createTagActivityIntent(context: Context, tagId: String): Intent {
        return Intent(context,
            if (context.deviceType == DeviceType.TABLET || settings.rotatePhoneActivities) TagActivity::class.java else TagActivityPortrait::class.java
        ).apply {
            // this. is needed because the tagId parameter shadows the extension property of the
            // same name.
            this.tagId = tagId
        }
    }

    /**
     * Uses the same rotation rule to choose between SuggestedTagsActivity and
     * SuggestedTagsActivityPortrait, with no extras.
     */
    override fun createSuggestedTagsActivity(context: Context): Intent {
        return Intent(context,
            if (context.deviceType == DeviceType.TABLET || settings.rotatePhoneActivities) SuggestedTagsActivity::class.java else SuggestedTagsActivityPortrait::class.java
        )
    }

    /**
     * Delegates entirely to ArticleActivity.createIntent, handing it the provider's settings along
     * with the article arguments. The playlist and sponsored flag are forwarded unchanged.
     */
    override fun createArticleActivityIntent(context: Context, articleId: String, articleSource: ArticleSource, playlist: List<String>, isSpnsored: Boolean): Intent {
        return ArticleActivity.createIntent(context, settings, articleId, articleSource, playlist, isSpnsored)
    }

    override fun createFrontActivityIntent(context: Context, fragment: ComponentProvider.FrontActivityFragment): Intent {
        return FrontActivity.createIntent(context, settings).apply {
            // This when is an expression over FrontActivityFragment, so a new value there won't
            // compile until it gets a string here. For example, LIBRARY becomes "LIBRARY_OPEN" in
            // the openFragment extra.
            openFragment = when (fragment) {
                ComponentProvider.FrontActivityFragment.PAPERS -> "PAPERS_OPEN"
                ComponentProvider.FrontActivityFragment.LIBRARY -> "LIBRARY_OPEN"
            }
        }
    }

    /**
     * All three targets are written even when null, so a caller can pass any combination of them.
     */
    override fun createFrontActivityIntent(context: Context, openFragmentById: String?, openFragmentByName: String?, openFragment: String?): Intent {
        return FrontActivity.createIntent(context, settings).apply {
            this.openFragmentById = openFragmentById
            this.openFragmentByName = openFragmentByName
            this.openFragment = openFragment
        }
    }

    /**
     * Sets only the id extra; the name and openFragment extras stay unset on this intent.
     */
    override fun createFrontActivityIntentById(context: Context, openFragmentById: String?): Intent {
        return FrontActivity.createIntent(context, settings).apply {
            this.openFragmentById = openFragmentById
        }
    }

    /**
     * Name-only counterpart of createFrontActivityIntentById.
     */
    override fun createFrontActivityIntentByName(context: Context, openFragmentByName: String?): Intent {
        return FrontActivity.createIntent(context, settings).apply {
            this.openFragmentByName = openFragmentByName
        }
    }

    /**
     * with(EditionActivity) brings its editionId extension into scope. Tablets and phones with
     * rotation enabled get EditionActivityTablet rather than EditionActivity itself.
     */
    override fun createEditionActivityIntent(context: Context, editionId: EditionId): Intent {
        return with(EditionActivity) {
            Intent(context,
                if (context.deviceType == DeviceType.TABLET || settings.rotatePhoneActivities) EditionActivityTablet::class.java else EditionActivityPortrait::class.java
            ).apply {
                this.editionId = editionId
            }
        }
    }

    /**
     * Straight delegation; pageId may be null.
     */
    override fun createIssuesArchiveActivityIntent(context: Context, initialTab: IssuesArchiveTab, pageId: String?): Intent {
        return IssuesArchiveActivity.createIntent(context, initialTab, pageId)
    }

    /**
     * Returns null when the video can't be opened, after the user has already been shown a toast
     * or a dialog. Callers must handle null and start nothing in that case.
     */
    override fun createVideoActivityIntent(activity: Activity, video: Video): Intent? {
        // Reads the global airplane-mode setting, defaulting to 0 (off) when the key is missing.
        // Any non-zero value counts as on.
        val airplaneModeOn = android.provider.Settings.Global.getInt(activity.contentResolver, "airplane_mode_on", 0) != 0
        // The device counts as offline unless the active network reports connected. A missing
        // ConnectivityManager or no active network both fail the comparison with true.
        if (airplaneModeOn ||
            activity.getConnectivityManager()?.activeNetworkInfo?.isConnected != true
        ) {
            Toast.makeText(
                activity,
                R.string.generic_noNetworkConnectionWhenPlayingVideo_description,
                Toast.LENGTH_LONG
            ).show()
            // No analytics event is sent on this path.
            return null
        }

        // Stays null if the chosen branch can't build an intent. That null decides between the
        // analytics path and the error dialog below.
        var videoIntent: Intent? = null
        // A boolean resource chooses between the in-app VideoActivity and handing the URL to
        // another app through ACTION_VIEW.
        if (activity.resources.getBoolean(R.bool.use_ruutu_player)) {
            // crossbowId must parse as a non-zero Int. "4521" gives 4521, while "0", "abc" or a
            // null id leave videoIntent null.
            video.crossbowId?.toIntOrNull()?.takeIf { it != 0 }?.let {
                videoIntent = Intent(activity, VideoActivity::class.java).apply {
                    videoId = it
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
        } else {
            // A null url leaves videoIntent null and leads to the error dialog.
            video.url?.let {
                val videoPlayer = Intent(Intent.ACTION_VIEW)
                if (it.contains(".mp4")) {
                    videoPlayer.setDataAndType(Uri.parse(it), "video/*")
                } else {
                    // Setting data alone leaves the MIME type empty, so resolution depends on the
                    // URI.
                    videoPlayer.data = Uri.parse(it)
                }

                videoIntent = videoPlayer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

        // Analytics is sent only when an intent was built. The section name is "<video title> -
        // <localized main title>", and the main title is also the single list entry.
        videoIntent?.let {
            val mainTitle = activity.getString(R.string.video_main_title)
            analytics.sendSectionView(activity,
                "${video.title} - $mainTitle",
                EventType.Appear, null, listOfNotNull(mainTitle), false, false
            )
            return it
        }

        // Reached only when the chosen branch produced no intent; the whole Video is written to
        // the debug log.
        logger.debug { "Url cannot be parsed $video" }
        activity.alertDialogBuilder {
            setTitle(R.string.video_cannotOpen_title)
            // mutate() gives this drawable its own state, so tinting it doesn't change other
            // drawables loaded from the same resource. The warning colour falls back to 0 if the
            // theme doesn't resolve R.attr.warning.
            setIcon(AppCompatResources.getDrawable(context, R.drawable.snap_layer_list_icon_info_light)?.mutate()?.apply {
                setTint(MaterialColors.getColor(context, R.attr.warning, 0))
            })
            setMessage(R.string.video_cannotOpen_description)
            // With setCancelable(true), back or a tap outside dismisses the dialog. The OK button
            // has no listener and only closes it.
            setCancelable(true)
            setPositiveButton(android.R.string.ok, null)
        }.snapShow()

        return null
    }

    /**
     * Uses the same tablet-or-rotation choice between AudioPlayerActivity and its Portrait class.
     */
    override fun createAudioPlayerActivityIntent(context: Context): Intent {
        return Intent(context,
            if (context.deviceType == DeviceType.TABLET || settings.rotatePhoneActivities) AudioPlayerActivity::class.java else AudioPlayerActivityPortrait::class.java
        )
    }

    /**
     * The player and playlist fragments take no arguments.
     */
    override fun createAudioPlayerFragment(): Fragment {
        return AudioPlayerFragment()
    }

    /**
     * Uses the same choice for the playlist screen.
     */
    override fun createAudioPlaylistActivityIntent(context: Context): Intent {
        return Intent(context,
            if (context.deviceType == DeviceType.TABLET || settings.rotatePhoneActivities) AudioPlaylistActivity::class.java else AudioPlaylistActivityPortrait::class.java
        )
    }

    /**
     * The flag is stored under the literal key "FINISH_ON_USER_SELECTION", so any reader must use
     * the same string.
     */
    override fun createAudioSectionActivityIntent(context: Context, closeWhenArticleSelected: Boolean): Intent {
        return Intent(context,
            if (context.deviceType == DeviceType.TABLET || settings.rotatePhoneActivities) AudioSectionsActivity::class.java else AudioSectionsActivityPortrait::class.java
        ).putExtra("FINISH_ON_USER_SELECTION", closeWhenArticleSelected)
    }

    override fun createAudioPlaylistFragment(): Fragment {
        return AudioPlaylistFragment()
    }

    /**
     * with(AudioService) exposes intent(...) and the extension properties that fill the
     * PLAY_PODCAST command's extras.
     */
    override fun createAudioPodcastPlayIntent(context: Context, url: String, podcastTitle: String?, podcastImageUrl: String?): Intent {
        return with(AudioService) {
            intent(context, AudioService.Companion.Command.PLAY_PODCAST).apply {
                // this.url is required because the url parameter shadows the extension property.
                this.url = url
                title = podcastTitle
                // The podcast image URL is put into the intent's text property.
                text = podcastImageUrl
            }
        }
    }

    /**
     * A null articleId is passed through to the articleId extra unchanged.
     */
    override fun createAudioArticleTtsPlayIntent(context: Context, articleId: String?): Intent {
        return with(AudioService) {
            intent(context, AudioService.Companion.Command.PLAY_ARTICLE).also { intent ->
                intent.articleId = articleId
            }
        }
    }

    override fun createAudioPageTtsPlayIntent(context: Context, pageId: String, pageName: String, startArticleId: String?,
                                              onPlaybackStartedPendingIntent: PendingIntent?, onPlaybackStartedBroadcastAction: String?): Intent {
        // Page playback passes an optional PendingIntent and an optional broadcast action along
        // with the command; either may be null.
        return with(AudioService) {
            intent(context, AudioService.Companion.Command.PLAY_PAGE).also { intent ->
                intent.pageId = pageId
                intent.pageName = pageName
                // startArticleId goes into the same articleId extra that the single-article
                // commands use.
                intent.articleId = startArticleId
                intent.onPlaybackStartedPendingIntent = onPlaybackStartedPendingIntent
                intent.onPlaybackStartedBroadcastAction = onPlaybackStartedBroadcastAction
            }
        }
    }

    /**
     * Same shape as the page command, but keyed by a nullable EditionId instead of a page id.
     */
    override fun createAudioEditionTtsPlayIntent(context: Context, editionId: EditionId?, pageName: String, startArticleId: String?,
                                                 onPlaybackStartedPendingIntent: PendingIntent?, onPlaybackStartedBroadcastAction: String?): Intent {
        return with(AudioService) {
            intent(context, AudioService.Companion.Command.PLAY_EDITION).also { intent ->
                intent.editionId = editionId
                intent.pageName = pageName
                intent.articleId = startArticleId
                intent.onPlaybackStartedPendingIntent = onPlaybackStartedPendingIntent
                intent.onPlaybackStartedBroadcastAction = onPlaybackStartedBroadcastAction
            }
        }
    }

    /**
     * Sends PLAY with no article extra, unlike the overload below, which names the article.
     */
    override fun createAudioPlayIntent(context: Context): Intent {
        return AudioService.intent(context, AudioService.Companion.Command.PLAY)
    }

    override fun createAudioPlayIntent(context: Context, articleId: String): Intent {
        return with(AudioService) {
            intent(context, AudioService.Companion.Command.PLAY).also { intent ->
                intent.articleId = articleId
            }
        }
    }

    /**
     * Pause and stop carry only the command, with no extras.
     */
    override fun createAudioPauseIntent(context: Context): Intent {
        return AudioService.intent(context, AudioService.Companion.Command.PAUSE)
    }

    override fun createAudioStopIntent(context: Context): Intent {
        return AudioService.intent(context, AudioService.Companion.Command.STOP)
    }

    /**
     * The Duration is stored through AudioService's position extension.
     */
    override fun createAudioSeekIntent(context: Context, position: Duration): Intent {
        return with(AudioService) {
            intent(context, AudioService.Companion.Command.SEEK).also { intent ->
                intent.position = position
            }
        }
    }

    /**
     * Each launch variant starts from the template returned by createIntentTemplateNewTask with
     * settings and adds one kind of extra. Here that is the article id and ref, both nullable.
     */
    override fun createLaunchActivityIntent(context: Context, articleId: String?, ref: String?): Intent {
        return AbstractLaunchActivity.createIntentTemplateNewTask(context, settings).apply {
            notificationArticleId = articleId
            this.ref = ref
        }
    }

    /**
     * Returns the bare template with no notification or deep-link extras.
     */
    override fun createLaunchActivityIntentTemplate(context: Context): Intent {
        return AbstractLaunchActivity.createIntentTemplateNewTask(context, settings)
    }

    override fun createLaunchActivityIntentByTag(context: Context, tagId: String?): Intent {
        return AbstractLaunchActivity.createIntentTemplateNewTask(context, settings).apply {
            notificationTagId = tagId
        }
    }

    /**
     * The whole incoming deep-link Intent is nested inside the launch intent as an extra.
     */
    override fun createLaunchActivityIntentWithDeepLink(context: Context, deepLinkIntent: Intent): Intent {
        return AbstractLaunchActivity.createIntentTemplateNewTask(context, settings).apply {
            deepLink = deepLinkIntent
        }
    }

    /**
     * Only the article id is attached to this SaveArticleIntentService intent.
     */
    override fun createSaveArticleService(context: Context, articleId: String): Intent {
        return Intent(context, SaveArticleIntentService::class.java).apply {
            this.articleId = articleId
        }
    }

    /**
     * Uses the same rotation rule for notification settings.
     */
    override fun createNotificationsActivityIntent(context: Context): Intent {
        return Intent(context,
            if (context.deviceType == DeviceType.TABLET || settings.rotatePhoneActivities) NotificationSettingsActivity::class.java else NotificationSettingsActivityPortrait::class.java
        )
    }

    /**
     * The consent screens, PersonalInterestsActivity and the media galleries have no Portrait
     * twin, so the same class is used on every device.
     */
    override fun createEditConsentActivityIntent(context: Context): Intent {
        return Intent(context, EditConsentActivity::class.java)
    }

    override fun createCheckConsentActivityIntent(context: Context): Intent {
        return Intent(context, CheckConsentActivity::class.java)
    }

    /**
     * The class is chosen first. with(IapProcessPurchaseActivity) then supplies the state and
     * purchaseToken extensions, which are applied to whichever class was picked.
     */
    override fun createInAppPurchaseFeedbackActivity(context: Context, purchaseToken: String): Intent {
        val startClass = if (context.deviceType == DeviceType.TABLET || settings.rotatePhoneActivities) IapProcessPurchaseActivity::class.java else IapProcessPurchaseActivityPortrait::class.java
        val activityIntent = with(IapProcessPurchaseActivity) {
            Intent(context, startClass).apply {
                state = IapProcessPurchaseActivity.State.ProcessPurchase
                this.purchaseToken = purchaseToken
            }
        }

        // Starting an activity from a non-Activity context, such as a service or the application,
        // requires FLAG_ACTIVITY_NEW_TASK. An Activity context gets the intent without the flag.
        return if (context is Activity) {
            activityIntent
        } else {
            activityIntent.apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
        }
    }

    /**
     * Unlike the feedback intent, this one adds no NEW_TASK flag for non-Activity contexts.
     */
    override fun createInAppPurchaseRestoreActivity(context: Context, purchaseToken: String): Intent {
        val startClass = if (context.deviceType == DeviceType.TABLET || settings.rotatePhoneActivities) IapRestoreActivity::class.java else IapRestoreActivityPortrait::class.java
        return with(IapRestoreActivity) {
            Intent(context, startClass).apply {
                // With SINGLE_TOP, a restore activity already on top receives this intent through
                // onNewIntent instead of a second copy being stacked on it.
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                state = IapRestoreActivity.State.RestorePurchase
                this.purchaseToken = purchaseToken
            }
        }
    }

    override fun createPersonalInterestsActivity(context: Context): Intent {
        return Intent(context, PersonalInterestsActivity::class.java)
    }

    /**
     * galleryArticleId and mediaId come from MediaGalleryActivity's companion and apply to either
     * gallery class. initialMediaId may be null.
     */
    override fun createMediaGalleryActivityIntentForEditionArticle(context: Context, editionId: EditionId, articleId: String?, initialMediaId: String?): Intent {
        return with(EditionArticleMediaGallery) {
            Intent(context, EditionArticleMediaGallery::class.java).apply {
                this.editionId = editionId
                // A null articleId leaves the extra absent rather than storing null. mediaId, by
                // contrast, is always written, even when null.
                articleId?.let { galleryArticleId = it }
                mediaId = initialMediaId
            }
        }
    }

    /**
     * Same as the edition variant, minus the edition id.
     */
    override fun createMediaGalleryActivityIntentForNormalArticle(context: Context, articleId: String?, initialMediaId: String?): Intent {
        return Intent(context, NormalArticleMediaGallery::class.java).apply {
            articleId?.let { galleryArticleId = it }
            mediaId = initialMediaId
        }
    }

    /**
     * Uses the same rotation rule for settings, with the class picked into a local before the
     * intent is built.
     */
    override fun createSettingsActivityIntent(context: Context): Intent {
        val startClass = if (context.deviceType == DeviceType.TABLET || settings.rotatePhoneActivities) SettingsActivity::class.java else SettingsActivityPortrait::class.java
        return Intent(context, startClass)
    }

}
