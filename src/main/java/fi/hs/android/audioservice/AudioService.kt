/*
 * Runs audio playback for articles, feed pages, editions and podcasts as a media browser service
 * whose only content is its media session. Every command reaches onStartCommand, whether an app
 * screen sends it through the companion's intent builders or a media button sends it through the
 * session callback. There it becomes a task object and runs on one single-thread executor in
 * arrival order. Tasks write the playlist, index, current item and status into the shared
 * statusService. Observers registered in onCreate turn those changes into session state, metadata,
 * notification updates and a position poll, while player state changes flow back through the same
 * executor.
 */
package fi.hs.android.audioservice

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.SpannableStringBuilder
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media.MediaBrowserServiceCompat
import com.fenravo.android.ColorAttrWrapper
import com.fenravo.android.ColorResWrapper
import com.fenravo.android.KeyValueProperty
import com.fenravo.android.MandatoryIntentExtraMissing
import com.fenravo.android.FenravoUtils
import com.fenravo.android.extensions.getDrawableCompat
import com.fenravo.android.intentLong
import com.fenravo.android.intentString
import com.fenravo.android.intentStringOpt
import com.fenravo.android.map
import com.fenravo.android.runInUi
import com.fenravo.android.time.Duration
import com.fenravo.android.time.seconds
import fi.hs.android.common.api.EditionId
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.audio.ArticlePlaylistItem
import fi.hs.android.common.api.audio.AudioPlayer
import fi.hs.android.common.api.audio.AudioPlayerProvider
import fi.hs.android.common.api.audio.AudioServiceStatus
import fi.hs.android.common.api.audio.AudioServiceStatus.MediaPosition
import fi.hs.android.common.api.audio.PlaylistItem
import fi.hs.android.common.api.audio.PodcastPlaylistItem
import fi.hs.android.common.api.audio.Status
import fi.hs.android.common.api.audio.TtsContent
import fi.hs.android.common.api.audio.TtsEdition
import fi.hs.android.common.api.audio.TtsFeedPage
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.db.ArticleDatabase
import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.model.ArticleBodyPart
import fi.hs.android.common.api.model.Feed
import fi.hs.android.common.api.model.StyleType
import fi.hs.android.common.api.model.Teaser
import fi.hs.android.common.UnpersistedSettings
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.common.state.UserEntitlements
import fi.hs.android.common.api.toEditionIdOpt
import fi.hs.android.database.Database
import fi.hs.android.database.EditionDatabase
import fi.hs.android.database.boa.Edition
import fi.hs.android.database.boa.TeaserModel
import fi.hs.android.database.boa.toCrumbString
import fi.hs.android.database.chain
import fi.hs.android.database.whenReady
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.Subscription
import info.ljungqvist.yaol.android.onChangeOnMain
import info.ljungqvist.yaol.lazyWrapper
import java.net.URL
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import org.koin.android.ext.android.inject

/**
 * State shared with the rest of the app lives in statusService; this class holds the session, the
 * player, two executors and cached notification pictures. onCreate must run before any command,
 * since mediaSession is assigned there.
 */
class AudioService : MediaBrowserServiceCompat() {

    internal val statusService: AudioServiceStatus by inject()
    private val db: Database by inject()
    private val articleDb: ArticleDatabase by inject()
    private val remoteConfigComponent: Observable<RemoteConfig> by inject()
    internal val editionDb: EditionDatabase by inject()
    internal val analytics: Analytics by inject()
    internal val userEntitlements: UserEntitlements by inject()
    private val componentProvider: ComponentProvider by inject()
    private val audioPlayerProvider: AudioPlayerProvider by inject()
    internal val unpersistedSettings: UnpersistedSettings by inject()
    internal val settings: Settings by inject()

    internal val remoteConfig: RemoteConfig by lazyWrapper { remoteConfigComponent }

    internal val notificationHelper by lazy { AudioNotificationHelper(this) }
    internal val notificationManager: NotificationManagerCompat by lazy { NotificationManagerCompat.from(this) }
    internal val localBroadcastManager: LocalBroadcastManager by lazy { LocalBroadcastManager.getInstance(this) }

    internal val player: AudioPlayer by lazy { audioPlayerProvider.createAudioPlayer(this) }
    private lateinit var mediaSession: MediaSessionCompat

    /**
     * Every observer registered in onCreate is collected here so onDestroy can close them all at
     * once.
     */
    private var subscriptions: Array<Subscription> = emptyArray()
    /**
     * Handle of the running position poll, or null when no poll is scheduled.
     */
    private var mediaPositionFuture: ScheduledFuture<*>? = null

    /**
     * Drawn once on first use and reused for every article item that has no picture URL.
     */
    private val articleNotificationPlaceholderBitmap by lazy {
        getBitmapFromVectorDrawable(this, R.drawable.audio_article_notification_placeholder)
    }

    private val podcastNotificationPlaceholderBitmap by lazy {
        getBitmapFromVectorDrawable(this, R.drawable.audio_podcast_notification_placeholder)
    }

    /**
     * All commands and player-driven status writes run on this one thread, so tasks never overlap
     * and run in submission order.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Kept apart from executor so the repeating poll does not wait behind a slow command.
     */
    private val mediaPositionExecutor = Executors.newSingleThreadScheduledExecutor()
    /**
     * Both builders are reused across updates, so fields set earlier stay in every later build
     * unless overwritten.
     */
    private val playbackStateBuilder = PlaybackStateCompat.Builder()
    private val mediaMetadataBuilder = MediaMetadataCompat.Builder()

    override fun onCreate() {
        super.onCreate()

        // The session's transport callbacks do no playback themselves: each sends an intent back
        // to this service, so media buttons take the same onStartCommand and executor path as any
        // other caller.
        mediaSession = MediaSessionCompat(baseContext, "AudioService")
            .also {
                notificationHelper.mediaSession = it

                it.setCallback(object : MediaSessionCompat.Callback() {
                    // Fast forward and rewind from the session always move by 15 seconds.
                    override fun onFastForward() =
                        super.onFastForward().also { startService(fastForwardIntent(this@AudioService, 15.seconds)) }

                    override fun onPause() =
                        super.onPause().also { startService(pauseIntent(this@AudioService)) }

                    override fun onPlay() =
                        super.onPlay().also { startService(playIntent(this@AudioService)) }

                    override fun onRewind() =
                        super.onRewind().also { startService(rewindIntent(this@AudioService, 15.seconds)) }

                    override fun onSkipToNext() =
                        super.onSkipToNext().also { startService(nextIntent(this@AudioService)) }

                    override fun onSkipToPrevious() =
                        super.onSkipToPrevious().also { startService(prevIntent(this@AudioService)) }
                })

                val flags =
                    MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
                it.setFlags(flags)
            }

        // Initial state is NONE at position 0 and normal speed; controllers are offered only
        // play/pause, next and previous.
        playbackStateBuilder.setState(PlaybackStateCompat.STATE_NONE, 0, 1.0f)
        playbackStateBuilder.setActions(
            PlaybackStateCompat.ACTION_PLAY_PAUSE or
                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                    PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
        mediaSession.isActive = true
        mediaSession.setPlaybackState(playbackStateBuilder.build())
        mediaSession.setMetadata(mediaMetadataBuilder.build())
        // Publishing the token is what lets media browser clients connect to this session.
        sessionToken = mediaSession.sessionToken

        // The notification treats PREPARING as playing too, but it is reposted only for PLAYING,
        // PAUSED and ERROR, so a preparing state shows up with the next repost.
        subscriptions += statusService.statusObservable.onChangeOnMain { status ->
            notificationHelper.data.isPlaying = (status in listOf(Status.PREPARING, Status.PLAYING))

            if (status in listOf(Status.PLAYING, Status.PAUSED, Status.ERROR)) {
                notificationNotify()
            }
        }

        // The position in the playback state is always 0 and the speed 1.0; the live position is
        // published through statusService by updateMediaPosition instead.
        subscriptions += statusService.statusObservable.onChangeOnMain { status ->
            val state = when (status) {
                Status.PREPARING -> PlaybackStateCompat.STATE_CONNECTING
                Status.PLAYING -> PlaybackStateCompat.STATE_PLAYING
                Status.PAUSED -> PlaybackStateCompat.STATE_PAUSED
                Status.ERROR -> PlaybackStateCompat.STATE_ERROR
                else -> PlaybackStateCompat.STATE_STOPPED
            }

            playbackStateBuilder.setState(state, 0, 1.0f)
            mediaSession.setPlaybackState(playbackStateBuilder.build())
        }

        // A null item sets the title to an empty string; the artist is always the app name.
        subscriptions += statusService.currentPlaylistItemObservable.onChangeOnMain { playlistItem ->
            mediaMetadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, playlistItem?.title?.toString() ?: "")
            mediaMetadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, getString(R.string.app_name))
            mediaSession.setMetadata(mediaMetadataBuilder.build())
        }

        // Articles get the brand colour, a text line and the playlist screen as target; podcasts
        // get silver, no text and the player screen. A null item leaves the notification data
        // unchanged.
        subscriptions += statusService.currentPlaylistItemObservable.onChangeOnMain { playlistItem ->
            if (playlistItem is ArticlePlaylistItem) {
                notificationHelper.data.run {
                    logoBackgroundColor = ColorAttrWrapper(R.attr.snap_color_brand_1)
                    title = playlistItem.title.toString()
                    text = playlistItem.notificationText ?: ""
                    contentIntent = componentProvider.createAudioPlaylistActivityIntent(this@AudioService)
                }
                notificationNotify()
            } else if (playlistItem is PodcastPlaylistItem) {
                notificationHelper.data.run {
                    logoBackgroundColor = ColorResWrapper(R.color.silver)
                    title = playlistItem.title.toString()
                    text = null
                    contentIntent = componentProvider.createAudioPlayerActivityIntent(this@AudioService)
                }
                notificationNotify()
            }
        }

        // Items with a picture URL download it, and the notification keeps its previous picture
        // until the download finishes; items without one get the placeholder for their type at
        // once.
        subscriptions += statusService.currentPlaylistItemObservable.onChangeOnMain { playlistItem ->
            var bitmapRequested = false

            playlistItem?.pictureUrl?.let { pictureUrl ->
                getBitmap(pictureUrl) { bitmap ->
                    notificationHelper.data.bitmap = bitmap
                    notificationNotify()
                }

                bitmapRequested = true
            }

            if (!bitmapRequested) {
                when (playlistItem) {
                    is ArticlePlaylistItem -> {
                        notificationHelper.data.bitmap = articleNotificationPlaceholderBitmap
                        notificationNotify()
                    }
                    is PodcastPlaylistItem -> {
                        notificationHelper.data.bitmap = podcastNotificationPlaceholderBitmap
                        notificationNotify()
                    }
                    null -> Unit
                }
            }
        }

        // Button states are computed against the playlist as it stands when the index changes.
        // Example: index 0 of 3 items enables next (0 < 2) and disables previous; index -1 from
        // resetStatus skips the repost.
        subscriptions += statusService.indexObservable.onChangeOnMain { index ->
            notificationHelper.data.nextButtonEnabled = index < statusService.playlist.size - 1
            notificationHelper.data.prevButtonEnabled = index > 0

            if (index != -1) {
                notificationNotify()
            }
        }

        // Not moved to the main thread; every status write is handed to the executor so it is
        // ordered with command tasks. IDLE, COMPLETED, SEEKING, STOPPED and RELEASED map to no
        // status and leave the current one as it is.
        subscriptions += player.stateObservable.onChange { state ->
            val status = when (state) {
                AudioPlayer.State.IDLE, AudioPlayer.State.COMPLETED, AudioPlayer.State.SEEKING, AudioPlayer.State.STOPPED, AudioPlayer.State.RELEASED -> null
                AudioPlayer.State.PREPARING -> Status.PREPARING
                AudioPlayer.State.PLAYING -> Status.PLAYING
                AudioPlayer.State.PAUSED -> Status.PAUSED
                AudioPlayer.State.ERROR -> Status.ERROR
            }

            status?.let {
                executor.submit(StatusTask(it))
            }

            // ERROR advances just like COMPLETED. With 3 items, index 2 ends the playlist, while
            // index 0 or 1 moves on to the next item.
            if (state in listOf(AudioPlayer.State.COMPLETED, AudioPlayer.State.ERROR)) {
                executor.submit(if (statusService.index == statusService.playlist.size - 1) {
                    PlaylistCompletedTask()
                } else {
                    AutoNextTask()
                })
            }
        }

        // The poll starts only on PLAYING and every other state but PREPARING stops it. Any
        // earlier future is cancelled before the new one is stored, so only one poll is scheduled
        // at a time.
        subscriptions += player.stateObservable.onChangeOnMain { state ->
            when (state) {
                AudioPlayer.State.PLAYING -> synchronized(this) {
                    stopMediaPositionPoll()
                    // The first poll runs immediately, then repeats every
                    // MEDIA_POSITION_POLL_INTERVAL milliseconds on its own executor, which hands
                    // the reading of the player to the UI thread.
                    mediaPositionFuture = mediaPositionExecutor.scheduleAtFixedRate(
                        AudioServiceRunnable(this@AudioService),
                        0, MEDIA_POSITION_POLL_INTERVAL.value, TimeUnit.MILLISECONDS)
                }
                AudioPlayer.State.PAUSED -> stopMediaPositionPoll()
                AudioPlayer.State.PREPARING -> Unit
                AudioPlayer.State.COMPLETED -> {
                    stopMediaPositionPoll()
                    // On completion the position drops to zero while the known duration is kept,
                    // e.g. (58 s, 60 s) becomes (0, 60 s).
                    statusService.mediaPosition = MediaPosition(Duration.ZERO, statusService.mediaPosition.duration)
                }
                AudioPlayer.State.IDLE, AudioPlayer.State.ERROR, AudioPlayer.State.SEEKING, AudioPlayer.State.STOPPED, AudioPlayer.State.RELEASED -> stopMediaPositionPoll()
            }
        }

        // Both loggers are plain observers with no hop to the main thread.
        subscriptions += statusService.statusObservable.onChange(StatusLogger.INSTANCE)
        subscriptions += statusService.currentPlaylistItemObservable.onChange(CurrentPlaylistItemLogger.INSTANCE)
    }

    /**
     * The poll executor is shut down first so no further poll reaches the player, then the
     * observers are closed before the command executor is interrupted and the player and session
     * are released.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaPositionExecutor.shutdownNow()
        FenravoUtils.close(*subscriptions)
        subscriptions = emptyArray()
        executor.shutdownNow()
        player.release()
        mediaSession.release()
    }

    /**
     * Every client gets the same root, whatever its package or uid.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot {
        return BrowserRoot("/", null)
    }

    /**
     * The browse tree is empty: the root has no children, so clients use the service only through
     * its session.
     */
    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        result.sendResult(null)
    }

    /**
     * Reading command throws MandatoryIntentExtraMissing when the intent carries no command extra,
     * before any task is built.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent ?: throw IllegalArgumentException("Intent must be set")
        logger.debug { "onStartCommand. Action = ${intent.command}" }

        // Building a task only captures intent extras, except PlayPageTask, whose constructor
        // looks up the page and can throw here on the calling thread; the work itself happens
        // later on the executor.
        val task = when (intent.command) {
            Command.PLAY_ARTICLE -> {
                // Cancels a notification whose id is the hashCode of "article-" plus the article
                // id, so whatever posts that notification must derive its id the same way.
                intent.articleId?.let { articleId ->
                    notificationManager.cancel("article-$articleId".hashCode())
                }
                PlayArticleTask(intent.articleId, intent.onPlaybackStartedPendingIntent, intent.onPlaybackStartedBroadcastAction)
            }
            Command.PLAY_PAGE -> PlayPageTask(intent.pageId, intent.pageName, intent.articleId, intent.onPlaybackStartedPendingIntent, intent.onPlaybackStartedBroadcastAction)
            Command.PLAY_EDITION -> PlayEditionTask(intent.editionId, intent.pageName, intent.articleId, intent.onPlaybackStartedPendingIntent, intent.onPlaybackStartedBroadcastAction)
            Command.PLAY_PODCAST -> PlayPodcastTask(intent.url, intent.title, intent.text)
            Command.PLAY -> PlayTask(intent.articleId)
            Command.PAUSE -> PauseTask()
            Command.TOGGLE_PLAY_PAUSE -> ToggleTask()
            Command.FAST_FORWARD -> FastForwardTask(intent.duration)
            Command.REWIND -> RewindTask(intent.duration)
            Command.NEXT -> UserNextTask()
            Command.PREV -> PrevTask()
            Command.STOP -> StopTask()
            Command.SEEK -> SeekTask(intent.position)
        }

        // A new task queues behind any command still running.
        executor.submit(task)

        return START_NOT_STICKY
    }

    /**
     * The duration passed in replaces the player's duration when they
     * differ. Nothing is written or broadcast when the position equals the stored one.
     */
    private fun updateMediaPosition(duration: Duration, mediaPosition: MediaPosition) {
        // Comparison is on the whole position object, so a change in either position or duration
        // causes a write. Example: stored (10 s, 60 s) and polled (11 s, 60 s) writes the new pair
        // and, for an article item, broadcasts it.
        if (statusService.mediaPosition != mediaPosition) {
            statusService.mediaPosition = mediaPosition
                .let {
                    if (duration == it.duration) it
                    else MediaPosition(it.position, duration)
                }

            // Only article items broadcast the position locally; podcast positions are visible
            // through statusService alone.
            if (statusService.currentPlaylistItem is ArticlePlaylistItem) {
                localBroadcastManager.sendBroadcast(articleMediaPositionBroadcastIntent(statusService.mediaPosition.position, statusService.mediaPosition.duration))
            }

        }
    }

    internal fun notificationNotify() {
        // Uses the fixed id 1, so each call replaces the one playback notification with a fresh
        // build from notificationHelper.data; StopTask cancels the same id.
        notificationManager.notify(1, notificationHelper.createNotification())
    }

    // Loads the picture on a background thread and hands the result to the callback on the UI thread
    private fun getBitmap(url: String, callback: (Bitmap?) -> Unit) {
        // Each call starts a new thread. Any exception while opening or decoding yields null,
        // which the callbacks in onCreate store as the notification picture.
        thread {
            val bitmap = try {
                URL(url).openStream().use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                null
            }
            runInUi { callback(bitmap) }
        }
    }

    fun play() {
        // Releasing first drops whatever the previous item left in the player before the new item
        // is set up.
        player.release()

        when (val playlistItem = statusService.currentPlaylistItem) {
            is ArticlePlaylistItem -> with(playlistItem) {
                // Playlist items must carry an id or this throws. The article loads
                // asynchronously; only a successful result starts playback on the UI thread, and
                // any other result leaves the player released with nothing playing.
                articleDb.getArticle(id!!).whenReady {
                    if (it is DbResult.Success) {
                        runInUi(PlayArticle(it.value, this@AudioService))
                    }
                }
            }
            is PodcastPlaylistItem -> with(playlistItem) {
                // Podcasts need no database lookup: the item's id goes straight to a new audio
                // source, which is played.
                player.createAudioSource().add(this@AudioService, id!!).play()
            }
            null -> Unit
        }
    }

    internal fun play(articleId: String) {
        // Expects the id to be in the current playlist; the index found selects the item to play.
        statusService.index = statusService.playlist.indexOfFirst { it.id == articleId }
        statusService.currentPlaylistItem = statusService.playlist[statusService.index]
        play()
    }

    internal fun playFirst() {
        // Expects a non-empty playlist.
        statusService.index = 0
        statusService.currentPlaylistItem = statusService.playlist[0]
        play()
    }

    private fun onMediaPositionPoll() {
        // The playlist items carry no length, so the player's own duration is passed in.
        updateMediaPosition(player.duration, MediaPosition(player.currentPosition, player.duration))
    }

    /**
     * cancel(false) lets a poll already running finish, but no further run starts.
     */
    @Synchronized
    fun stopMediaPositionPoll() {
        mediaPositionFuture?.cancel(false)
        mediaPositionFuture = null
    }

    // Tasks

    // Play Article

    private inner class PlayArticleTask(
        articleId: String?,
        onPlaybackStartedPendingIntent: PendingIntent?,
        onPlaybackStartedBroadcastAction: String?
    ) : AbstractPlayTask<Article>(articleId, onPlaybackStartedPendingIntent, onPlaybackStartedBroadcastAction) {
        /**
         * Without an article id no fetch happens, so the task only resets status to PREPARING with
         * an empty playlist.
         */
        override fun fetchFromDb(): Observable<DbResult<Article>>? = articleId?.let { articleDb.getArticle(it) }
        override fun getTtsContent(): TtsContent = TtsFeedPage("ARTICLE", "")
        /**
         * The playlist holds just this article, at index 0.
         */
        override fun getPlaylist(data: Article): List<PlaylistItem> = listOf(createArticlePlaylistItem(this@AudioService, data, 0))
    }

    // Play Page

    private inner class PlayPageTask(
        private val pageId: String,
        private val pageName: String,
        articleId: String?,
        onPlaybackStartedPendingIntent: PendingIntent?,
        onPlaybackStartedBroadcastAction: String?
    ) : AbstractPlayTask<Feed>(articleId, onPlaybackStartedPendingIntent, onPlaybackStartedBroadcastAction) {

        private val feedPage: RemoteConfig.Page.FeedPage

        /**
         * Thrown while the task is built in onStartCommand, so a page id that is not a feed page
         * fails before anything is queued.
         */
        init {
            feedPage = remoteConfig.pages.feedPage(pageId) ?: throw IllegalArgumentException("Given page with id $pageId must be feed page")
        }

        override fun fetchFromDb(): Observable<DbResult<Feed>>? = db.getFeed(feedPage.url)
        override fun getTtsContent(): TtsContent = TtsFeedPage(pageId, pageName)
        /**
         * Non-ad teasers are each followed by their links, one level deep, and indices run over
         * the flat result. Example: teaser A with links L1 and L2, then teaser B, gives A, L1, L2,
         * B at indices 0 to 3.
         */
        override fun getPlaylist(data: Feed): List<PlaylistItem> {
            return data.items
                .filterIsInstance<Teaser>()
                .filterNot { it.styleType == StyleType.AD_NATIVE }
                .let {
                    val links = mutableListOf<Teaser>()
                    it.flatMapTo(links) { listOf(it) + it.links }

                    links
                }
                .let { teaserModels ->
                    teaserModels
                        .mapIndexed { index, teaser ->
                            teaser as TeaserModel
                            // Every teaser and link must be a TeaserModel or the cast above
                            // throws. The header text is built twice: once with the diamond flag
                            // as given, once with it off and flattened to a plain string.
                            ArticlePlaylistItem(
                                teaser.id,
                                SpannableStringBuilder().append(teaser.category),
                                playlistText(this@AudioService, teaser.storyLogo, teaser.mainHeader, teaser.showDiamond),
                                playlistText(this@AudioService, teaser.storyLogo, teaser.mainHeader, false).toString(),
                                teaser.displayDate,
                                teaser.picture?.url,
                                index
                            )
                        }
                }
        }
    }

    private inner class PlayEditionTask(
        private val editionId: EditionId?,
        private val pageName: String,
        articleId: String?,
        onPlaybackStartedPendingIntent: PendingIntent?,
        onPlaybackStartedBroadcastAction: String?
    ) : AbstractPlayTask<Edition>(articleId, onPlaybackStartedPendingIntent, onPlaybackStartedBroadcastAction) {
        /**
         * A given edition id loads that edition; without one, the papers page is loaded and
         * chained through PapersCoverEditionLookup, whose result is cast to the edition type.
         */
        override fun fetchFromDb(): Observable<DbResult<Edition>>? = run {
            var previous = editionId
                ?.let { editionDb.getEdition(it) }

            if (previous == null) {
                previous = db.getPapersPage()
                    .chain {
                        @Suppress("UNCHECKED_CAST")
                        PapersCoverEditionLookup(this@AudioService)(it) as Observable<DbResult<Edition>>
                    }
            }

            previous
        }

        override fun getTtsContent(): TtsContent = TtsEdition(pageName)
        /**
         * Indices continue across sections: sections of 2 and 3 articles give indices 0 to 4 in
         * section order.
         */
        override fun getPlaylist(data: Edition): List<PlaylistItem> {
            return data.editionSections
                .flatMap { section ->
                    section.items.map { it.article }
                }
                .mapIndexed { index, teaser ->
                    createArticlePlaylistItem(this@AudioService, teaser, index)
                }
        }
    }

    /**
     * Subclasses supply what to fetch, the content label and how to turn the fetched data into a
     * playlist; the start id and the two playback-started callbacks stay on the task for
     * AbstractPlayTaskOnFetched.
     */
    abstract inner class AbstractPlayTask<T>(
        val articleId: String?,
        internal val onPlaybackStartedPendingIntent: PendingIntent?,
        internal val onPlaybackStartedBroadcastAction: String?
    ) : AsyncTask() {

        override fun execute() {
            // The reset runs before the fetch, so the old playlist is gone and the status reads
            // PREPARING while data loads. A null fetch ends the task here.
            resetStatus(Status.PREPARING, getTtsContent())

            // AbstractPlayTaskOnFetched receives this task, and with it the articleId and
            // callbacks, together with the fetched result.
            fetchFromDb()?.whenReady(AbstractPlayTaskOnFetched(this, this@AudioService))
        }

        abstract fun getTtsContent(): TtsContent?

        abstract fun getPlaylist(data: T): List<PlaylistItem>

        abstract fun fetchFromDb(): Observable<DbResult<T>>?
    }

    inner class PlayPodcastTask(
        internal val url: String,
        private val title: String?,
        private val text: String?
    ) : AsyncTask() {

        /**
         * Replaces the playlist with one podcast item at index 0; a missing title or text becomes
         * an empty span, while the raw text stays nullable.
         */
        override fun execute() {
            statusService.apply {
                playlist = listOf(
                    PodcastPlaylistItem(
                        url,
                        SpannableStringBuilder().append(title ?: ""),
                        SpannableStringBuilder().append(text ?: ""),
                        text,
                        0
                    )
                )

                playFirst()
            }

            // Session activation and the foreground step run on the UI thread after playback has
            // been started.
            runInUi {
                mediaSession.isActive = true
                PlayPodcastTaskStartForeground(this@AudioService, this)()
            }
        }
    }

    // Play

    inner class PlayTask(private val articleId: String?) : AsyncTask() {
        override fun execute() {
            // A null id resumes whatever the player holds; an id jumps to that item in the current
            // playlist and starts it afresh.
            if (articleId == null) {
                player.play()
            } else {
                play(articleId)
            }

            runInUi {
                mediaSession.isActive = true
                PlayTaskStartForeground(this@AudioService, this)()
            }
        }
    }

    // Pause

    inner class PauseTask : AsyncTask() {
        override fun execute() {
            player.pause()

            // Pausing happens on the executor; leaving the foreground and keeping the session
            // active happen on the UI thread.
            runInUi {
                PauseTaskLeaveForeground(this@AudioService, this)()
                mediaSession.isActive = true
            }
        }
    }

    // Play / Pause

    private inner class ToggleTask : Task() {
        override fun execute() {
            // PAUSED and ERROR resume, COMPLETED restarts from zero, and every other status,
            // including PLAYING and PREPARING, pauses. stopForeground(false) drops the foreground
            // state but leaves the notification shown.
            when (statusService.status) {
                Status.PAUSED, Status.ERROR -> {
                    notificationNotify()
                    player.play()
                }
                Status.COMPLETED -> {
                    notificationNotify()
                    player.seek(Duration.ZERO)
                    player.play()
                }
                else -> {
                    stopForeground(false)
                    player.pause()
                }
            }
        }
    }

    private inner class FastForwardTask(
        private val duration: Duration
    ) : Task() {
        override fun execute() {
            player.fastForward(duration)

            analytics.sendEvent("audio", action = "+15s", label = "success")
        }
    }

    private inner class RewindTask(
        private val duration: Duration
    ) : Task() {
        override fun execute() {
            player.rewind(duration)

            analytics.sendEvent("audio", action = "-15s", label = "success")
        }
    }

    /**
     * The two kinds of next move differ only in the analytics action: user presses log
     * next-article, and automatic moves after completion or error log move-to-next-article.
     */
    private inner class UserNextTask : NextTask() {
        override fun execute() {
            super.execute()
            // The label is read after the move, so it is the new item's id, or the unchanged one
            // when already at the end.
            analytics.sendEvent("audio", action = "next-article", label = statusService.currentPlaylistItem?.id.toString())
        }
    }

    private inner class AutoNextTask : NextTask() {
        override fun execute() {
            super.execute()
            analytics.sendEvent("audio", action = "move-to-next-article", label = statusService.currentPlaylistItem?.id.toString())
        }
    }

    private abstract inner class NextTask : Task() {
        override fun execute() {
            // At the last item nothing happens. Example: with 3 items, index 1 becomes 2 and that
            // item plays, while index 2 stays put.
            if (statusService.index < statusService.playlist.size - 1) {
                statusService.apply {
                    index++
                    currentPlaylistItem = playlist[index]
                }
                play()
            }
        }
    }

    private inner class PrevTask : Task() {
        override fun execute() {
            // At index 0 nothing moves, but the event below is still sent with the current item's
            // id.
            if (statusService.index > 0) {
                statusService.apply {
                    index--
                    currentPlaylistItem = playlist[index]
                }
                play()
            }

            analytics.sendEvent("audio", action = "prev-article", label = statusService.currentPlaylistItem?.id.toString())
        }
    }

    inner class PlaylistCompletedTask : AsyncTask() {
        override fun execute() {
            // Clears the playlist and index as well as setting COMPLETED.
            resetStatus(Status.COMPLETED)

            runInUi {
                // Evaluated after resetStatus, when the emptied playlist makes this check true
                // unless a later task has filled a new playlist.
                if (isInPlaylistLastArticle) {
                    mediaSession.isActive = true
                }
                PlaylistCompletedTaskRemoveNotification(this@AudioService, this)()
            }
        }
    }

    inner class StopTask : AsyncTask() {
        override fun execute() {
            // stopSelf only asks the system to stop the service; onDestroy runs later and does the
            // final releases.
            resetStatus(Status.COMPLETED)

            stopSelf()
            notificationManager.cancel(1)

            runInUi(0L) {
                mediaSession.isActive = false
                StopTaskReleasePlayer(this@AudioService, this)()
            }
        }
    }

    inner class SeekTask(internal val position: Duration) : AsyncTask() {
        override fun execute() {
            // The whole seek runs on the UI thread and reads its target from this task's position.
            runInUi {
                SeekTaskSeekPlayer(this@AudioService, this)()
                mediaSession.isActive = true
            }
        }
    }

    /**
     * Runs on the executor so that status changes caused by the player are ordered with command
     * tasks.
     */
    private inner class StatusTask(val status: Status) : Task() {
        override fun execute() {
            statusService.status = status
        }
    }

    /**
     * Fields are written in this order, so observers of index see -1 while the old playlist is
     * still set. Example: an old playlist of 3 leaves next enabled (-1 < 2) and previous disabled,
     * with no repost.
     */
    internal fun resetStatus(status: Status, ttsContent: TtsContent? = null) {
        statusService.apply {
            content = ttsContent
            index = -1
            currentPlaylistItem = null
            playlist = emptyList()
            this.status = status
            mediaPosition = MediaPosition(Duration.ZERO, Duration.ZERO)
        }
    }

    /**
     * True at or past the last index. With an empty playlist and index -1, as resetStatus leaves
     * them, -1 >= -1 gives true.
     */
    internal val isInPlaylistLastArticle: Boolean get() = statusService.index >= statusService.playlist.size - 1

    // Text parts of an article body that are read aloud
    val List<ArticleBodyPart>.bodyText: List<String>
        get() = flatMap { part ->
            when (part) {
                is ArticleBodyPart.Paragraph -> listOf(part.crumbs.toCrumbString())
                is ArticleBodyPart.Heading -> listOf(part.content)
                is ArticleBodyPart.Img -> emptyList()
                is ArticleBodyPart.Video -> emptyList()
                is ArticleBodyPart.IFrame -> emptyList()
                is ArticleBodyPart.BlockQuote -> emptyList()
                is ArticleBodyPart.Citation -> emptyList()
                is ArticleBodyPart.ParagraphList -> listOf(part.list.joinToString(" ", transform = ParagraphCrumbText.INSTANCE))
                is ArticleBodyPart.FactBox -> listOfNotNull(part.title) + part.body.bodyText
                // AdPosition is matched as a single object rather than by type. Like the media,
                // quote and citation parts, it adds no text, while a fact box adds its title and
                // then its own body's text, found recursively.
                ArticleBodyPart.AdPosition -> emptyList()
            }
        }

    companion object {
        /**
         * The command travels as its enum ordinal, and a stored -1 means it is absent. Since the
         * ordinal is the stored value, reordering or inserting constants changes what an intent
         * built earlier means, such as one held in a pending intent.
         */
        private val commandDelegate = KeyValueProperty<Intent, Command>(
            "${Companion::class.qualifiedName}.command",
            getter = { key ->
                getIntExtra(key, -1)
                    .takeIf { it >= 0 }
                    ?.let { Command.values()[it] }
                    ?: throw MandatoryIntentExtraMissing(key)
            },
            setter = { key, value -> putExtra(key, value.ordinal) }
        )

        private val urlDelegate = intentString()
        private val titleDelegate = intentStringOpt()
        private val textDelegate = intentStringOpt()
        private val pageIdDelegate = intentString()
        private val pageNameDelegate = intentString()
        private val articleIdDelegate = intentStringOpt()
        private val editionIdDelegate = intentStringOpt().toEditionIdOpt()
        /**
         * Durations travel as their millisecond value; an absent position reads as 0 and an absent
         * duration as 15 seconds.
         */
        private val positionDelegate = intentLong(0L).map({ Duration.millis(it) }, { it.value })
        private val durationDelegate = intentLong(15.seconds.value).map({ Duration.millis(it) }, { it.value })
        /**
         * The pending intent is stored as a parcelable extra under a key named after the companion
         * class.
         */
        private val onPlaybackStartedPendingIntentDelegate = KeyValueProperty<Intent, PendingIntent?>(
            "${Companion::class.qualifiedName}.onPlaybackStartedPendingIntent",
            getter = Intent::getParcelableExtra,
            setter = { key, value -> putExtra(key, value) }
        )
        private val onPlaybackStartedBroadcastActionDelegate = intentStringOpt()

        /**
         * These extension properties read and write extras through the delegates above, so senders
         * and this service use the same key for each field.
         */
        internal var Intent.command by commandDelegate
        var Intent.url by urlDelegate
        var Intent.title by titleDelegate
        var Intent.text by textDelegate
        var Intent.pageId by pageIdDelegate
        var Intent.pageName by pageNameDelegate
        var Intent.articleId by articleIdDelegate
        var Intent.editionId by editionIdDelegate
        var Intent.position by positionDelegate
        /**
         * duration is private, so outside callers set it only through rewindIntent and
         * fastForwardIntent.
         */
        private var Intent.duration by durationDelegate
        var Intent.onPlaybackStartedPendingIntent by onPlaybackStartedPendingIntentDelegate
        var Intent.onPlaybackStartedBroadcastAction by onPlaybackStartedBroadcastActionDelegate

        enum class Command {
            PLAY_ARTICLE,
            PLAY_PAGE,
            PLAY_EDITION,
            PLAY_PODCAST,
            PLAY,
            PAUSE,
            TOGGLE_PLAY_PAUSE,
            FAST_FORWARD,
            REWIND,
            NEXT,
            PREV,
            STOP,
            SEEK
        }

        /**
         * Targets this service explicitly and sets only the command; callers add any other extras.
         */
        fun intent(context: Context, command: Command): Intent = Intent(context, AudioService::class.java).apply {
            this.command = command
        }

        /**
         * Carries position and duration in the same extras as commands, under an action of its own
         * that receivers can filter on.
         */
        private fun articleMediaPositionBroadcastIntent(position: Duration, duration: Duration): Intent =
            Intent("${AudioService::class.qualifiedName}.ARTICLE_MEDIA_POSITION").apply {
                this.position = position
                this.duration = duration
            }

        fun pauseIntent(context: Context): Intent = intent(context, Command.PAUSE)

        fun playIntent(context: Context): Intent = intent(context, Command.PLAY)

        fun nextIntent(context: Context): Intent = intent(context, Command.NEXT)

        fun prevIntent(context: Context): Intent = intent(context, Command.PREV)

        fun rewindIntent(context: Context, duration: Duration): Intent = intent(context, Command.REWIND).apply { this.duration = duration }

        fun fastForwardIntent(context: Context, duration: Duration): Intent = intent(context, Command.FAST_FORWARD).apply { this.duration = duration }

        /**
         * A drawable with a non-negative intrinsic size is rendered at that size; a negative size,
         * as drawables without an intrinsic size report, or a drawable that cannot be loaded falls
         * back to a 1x1 bitmap.
         */
        private fun getBitmapFromVectorDrawable(context: Context, drawableId: Int): Bitmap = context.getDrawableCompat(drawableId)?.let { drawable ->
            (if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
                Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            } else {
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) // Single color bitmap will be created of 1x1 pixel
            }).apply {
                val canvas = Canvas(this)
                // Bounds match the canvas so the drawable fills the whole bitmap.
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
            }
        } ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) // Single color bitmap will be created of 1x1 pixel
    }
}

/**
 * Markers where a chunk may end: a plain space, its form encoding and its percent encoding.
 */
internal val spaces = arrayOf("+", "%20", " ")

/**
 * The poll scheduler reads this value as milliseconds, so polls are one second apart.
 */
internal val MEDIA_POSITION_POLL_INTERVAL: Duration = 1.seconds

// Splits the string into chunks of at most [size] characters, cutting each chunk back to its last space marker
internal fun splitStringAtWordBoundary(str: String, size: Int): List<String> {
    // Capacity is the chunk count before trimming, the ceiling of length over size; trimming can
    // produce more chunks than that.
    val result = ArrayList<String>((str.length + size - 1) / size)
    var start = 0
    while (start < str.length) {
        val end = (start + size).takeIf { it <= str.length } ?: str.length
        val builder = StringBuilder(str.substring(start, end))
        with (builder) {
            // Only chunks that are not the last are trimmed.
            if (length + start < str.length) {
                // The rightmost of the markers wins, and a marker at index 0 is ignored so a chunk
                // never shrinks to nothing; the marker itself begins the next chunk.
                spaces.map { lastIndexOf(it) }.maxOrNull()?.takeIf { it > 0 }?.let {
                    delete(it, length)
                }
            }
        }
        result.add(builder.toString())
        // Advancing by the trimmed length carries the cut-off text into the next chunk. Example:
        // "ab cd ef" with size 4 gives "ab", " cd" and " ef".
        start += builder.length
    }
    return result
}
