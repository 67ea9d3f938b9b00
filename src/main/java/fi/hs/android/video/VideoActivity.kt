/*
 * Plays a single video in a full-screen activity. onCreate wires the player implementation to the
 * view's content container and ad overlay, initializes it, and then loads the media data fetched
 * by the intent's video id. The controls fragment is added only on first creation. An error from
 * the player stream or from the fetch shows an error dialog, and dismissing that dialog closes the
 * activity. The lifecycle callbacks pause and resume the player, and onDestroy drops the Rx
 * subscriptions before releasing the player.
 */
package fi.hs.android.video

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.fenravo.android.IntentExtrasDelegateProvider
import com.fenravo.android.IntentIntGetter
import com.fenravo.android.IntentIntSetter
import fi.hs.android.common.ui.SnapActivity
import fi.pridarel.core.base.rx2.ActivityLifecycleProvider
import fi.pridarel.core.base.rx2.DefaultValueSubject
import fi.pridarel.core.base.rx2.RxLifecyclable
import fi.pridarel.core.gatling.v2.GatlingRepository
import fi.pridarel.core.player.PridarelEnv
import fi.pridarel.player2.fragments.PlayerEnvironmentProvider
import fi.pridarel.player2.fragments.playerfragment.PridarelPlayerView
import fi.pridarel.player2.players.domain.LoadContext
import fi.pridarel.player2.players.domain.PridarelPlayer
import io.reactivex.android.schedulers.AndroidSchedulers
import mu.KotlinLogging
import org.koin.android.ext.android.inject

private val logger = KotlinLogging.logger { }

/**
 * Plays one video, given by [videoId], full screen with the player controls over it. Ads and
 * casting come with the player.
 */
class VideoActivity : SnapActivity(R.layout.video_activity), PlayerEnvironmentProvider, ActivityLifecycleProvider {

    companion object {
        /** The id of the video to play; 0 when the intent has none. */
        var Intent.videoId: Int by IntentExtrasDelegateProvider(
            { i: Intent, name: String -> IntentIntGetter(i, name, 0) },
            IntentIntSetter,
            null
        )
    }

    override val environment: PridarelEnv by inject()
    override val gatlingRepository: GatlingRepository by inject()

    /**
     * Created lazily on first access, so the injected environment and repository are resolved
     * before it is built.
     */
    private val localPlayer by lazy { PridarelPlayerImpl(this, this, environment, gatlingRepository) }
    /**
     * Exposes the same local player instance as the subject's starting value to whoever reads
     * player through the environment provider.
     */
    override val player by lazy { DefaultValueSubject<PridarelPlayer>(localPlayer) }

    private val rxLifecyclable = RxLifecyclable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val playerView = findViewById<PridarelPlayerView>(R.id.videoPlayerView)
        // Both providers must be set before initialize, which runs on the next line.
        localPlayer.contentContainerProvider = playerView.contentContainer
        localPlayer.adOverlayProvider = playerView.adOverlay
        localPlayer.initialize()

        // After recreation the fragment manager restores the existing controls fragment, so
        // replacing it again would create a fresh fragment in place of the restored one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.videoControls, SnapPlayerControlsFragment())
                .commit()
        }

        // Any error of the player ends the video with an error dialog.
        rxLifecyclable.unsubscribeOnRelease(
            localPlayer.exceptions
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { error ->
                    logger.warn(error) { "Video ${intent.videoId} failed" }
                    showError()
                }
        )
        // With no id extra the id is 0, and that is still passed to the repository; any failure
        // ends in the error dialog.
        rxLifecyclable.unsubscribeOnRelease(
            gatlingRepository.getMediaXml(intent.videoId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ mediaXml -> localPlayer.load(LoadContext(mediaXml)) }, { error ->
                    logger.warn(error) { "Video ${intent.videoId} could not be loaded" }
                    showError()
                })
        )
    }

    override fun onResume() {
        super.onResume()
        localPlayer.resume()
    }

    override fun onPause() {
        // The player is paused before the superclass pause, which mirrors the order used in
        // onResume.
        localPlayer.pause()
        super.onPause()
    }

    override fun onDestroy() {
        // Disposing the subscriptions first keeps late results or errors from reaching a player
        // that is being released.
        rxLifecyclable.onRelease()
        localPlayer.release()
        super.onDestroy()
    }

    private fun showError() {
        // Skips the dialog once the activity is already finishing, for example after an earlier
        // dialog was dismissed.
        if (isFinishing) return
        // Dismissing the dialog in any way, by the OK button or by back, finishes the activity.
        OpenVideoErrorDialogBuilder()(AlertDialog.Builder(this))
            .setOnDismissListener { finish() }
            .show()
    }
}
