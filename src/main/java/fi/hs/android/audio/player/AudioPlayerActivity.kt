/*
 * Full-screen audio player that hosts a player fragment under an article toolbar, driven by the
 * injected audio service status. The current playlist item decides whether save-for-later and
 * share are enabled, and it also updates itemId. A finished article closes the screen. Leaving via
 * the back button or a back press logs an analytics event and stops podcast playback. Every exit
 * goes through finish, so each one uses the same exit animation.
 */
package fi.hs.android.audio.player

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import com.fenravo.android.ColorAttrOrRes
import com.fenravo.android.ColorResWrapper
import fi.hs.android.article.AbstractArticleToolbarActivity
import fi.hs.android.article.databinding.ArticleToolbarItemsBinding
import fi.hs.android.audio.R
import fi.hs.android.audio.databinding.AudioPlayerActivityBinding
import fi.hs.android.common.api.ArticleId
import fi.hs.android.common.api.Id
import fi.hs.android.common.api.audio.ArticlePlaylistItem
import fi.hs.android.common.api.audio.AudioServiceStatus
import fi.hs.android.common.api.audio.PodcastPlaylistItem
import fi.hs.android.common.api.audio.Status
import fi.hs.android.common.api.db.ArticleDatabase
import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.model.Article
import fi.hs.android.fronttopcenterwidget.FrontTopCenterWidgetData
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.android.closeOnDestroy
import info.ljungqvist.yaol.android.onChangeOnMain
import org.koin.android.ext.android.inject

open class AudioPlayerActivity : AbstractArticleToolbarActivity<AudioPlayerActivityBinding>() {

    private val articleDb by inject<ArticleDatabase>()
    private val statusService by inject<AudioServiceStatus>()

    override val statusBarColorAttrOrRes: ColorAttrOrRes = ColorResWrapper(R.color.audio_unnamed1)

    /**
     * One lazy mapped observable backs both the save-for-later and share overrides. For example,
     * an ArticlePlaylistItem with id "a" yields true and sets itemId to ArticleId("a"), or to
     * Id.DUMMY if the id is null. A podcast item yields false and leaves itemId unchanged.
     */
    private val saveForLaterAndShareEnabledObservable by lazy {
        statusService.currentPlaylistItemObservable.map { item ->
            (item is ArticlePlaylistItem).also {
                if (it) itemId = item?.id?.let { id -> ArticleId(id) } ?: Id.DUMMY
            }
        }
    }

    override val saveForLaterEnabledObservable: Observable<Boolean>
        get() = saveForLaterAndShareEnabledObservable
    override val shareButtonEnabledObservable: Observable<Boolean>
        get() = saveForLaterAndShareEnabledObservable

    override fun isAudioButtonEnabled() = false
    override val pageId: String? = null

    override fun getArticleEntry(id: ArticleId): Observable<DbResult<Article>> {
        return articleDb.getArticle(id)
    }

    override fun articleLoaded(article: Article) = Unit

    override fun AudioPlayerActivityBinding.getArticleToolbarItems(): ArticleToolbarItemsBinding {
        return toolbarItemLayout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        binding.status = statusService
        // close runs before finish, so the analytics event is sent and any podcast is stopped
        // before the screen goes away.
        binding.backButton.setOnClickListener {
            close()
            finish()
        }

        binding.subscribeButtonData = FrontTopCenterWidgetData.create(
            componentProvider = componentProvider,
            analytics = analytics,
            remoteConfigComponent = remoteConfigComponent,
            topWidgetType = FrontTopCenterWidgetData.shouldBeShown(remoteConfigComponent, safe).map {
                if (it) FrontTopCenterWidgetData.Type.SUBSCRIBE_BUTTON else FrontTopCenterWidgetData.Type.TEXT
            },
            text = ImmutableObservable(""),
            onIapTrigger = { startService(componentProvider.createAudioPauseIntent(this@AudioPlayerActivity)) },
        )

        val playerFragment = componentProvider.createAudioPlayerFragment()

        // Only article items finish the screen on COMPLETED, so a completed podcast leaves the
        // player open. The listener is closed when the activity is destroyed.
        statusService.statusObservable.onChangeOnMain { status ->
            if (statusService.currentPlaylistItem is ArticlePlaylistItem) {
                if (status == Status.COMPLETED) {
                    finish()
                }
            }
        }.closeOnDestroy(this)

        supportFragmentManager.beginTransaction()
            .add(R.id.fragment, playerFragment)
            .commit()
    }


    /**
     * Here close runs after super, the reverse of the back button's order, but it still sends the
     * event and stops podcasts.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        close()
    }

    fun close() {
        analytics.sendEvent("audio", "minify-player", "success")

        // Article playback keeps going after the player is minimised, and only podcast items
        // receive a stop intent.
        if (statusService.currentPlaylistItem is PodcastPlaylistItem) {
            startService(componentProvider.createAudioStopIntent(this@AudioPlayerActivity))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 534 with RESULT_OK stops audio and passes RESULT_OK back to the
        // caller; any other result is ignored.
        if (requestCode == 534 && resultCode == RESULT_OK) {
            startService(componentProvider.createAudioStopIntent(this@AudioPlayerActivity))
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun finish() {
        // The transition is applied after super.finish, so it replaces the default animation on
        // every finish path.
        super.finish()
        overridePendingTransition(R.anim.audio_keep_in_place, R.anim.audio_article_out)
    }

    override fun onLongBackground() {
        // After a long time in the background the player closes itself through the same finish
        // override.
        super.onLongBackground()
        finish()
    }

    override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> AudioPlayerActivityBinding =
        AudioPlayerActivityBinding::inflate
}
