package fi.hs.android.video

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import android.media.MediaFormat
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import fi.fenravo.snap.app.StandInBackend
import fi.fenravo.snap.launch.LaunchActivity
import fi.hs.android.article.liesInWindow
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.database.boa.VideoModel
import fi.hs.android.video.casting.SnapPlayerControlService
import fi.hs.android.video.koin.BasicHttpClient
import fi.hs.android.video.koin.VideoControls
import fi.pridarel.core.base.utils.ParsingException
import fi.pridarel.core.gatling.v2.AuthenticationFailedException
import fi.pridarel.core.gatling.v2.GatlingRepository
import fi.pridarel.googlecast.casting.GoogleCastManager
import fi.pridarel.player2.players.LocalPridarelPlayer
import fi.pridarel.player2.players.domain.LoadContext
import fi.pridarel.player2.players.domain.PlayerState
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList

/** Video with ads and casting, from the video servers of the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class VideoAdsAndCastingTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own backend, which
     * stopBackend closes.
     */
    private val backend = StandInBackend(StandInBackend.testData("video"))

    @Before
    fun setUp() {
        // The device decodes MP3 audio.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("mp3.decoder")
            .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat.createAudioFormat("audio/mpeg", 48000, 1)).build()).build())
        // Input and output buffers of 4096 bytes; each call writes zeros, the smaller of the input
        // left and the room left, so output never overflows.
        ShadowMediaCodec.addDecoder("mp3.decoder", ShadowMediaCodec.CodecConfig(4096, 4096) { input, output ->
            output.put(ByteArray(minOf(input.remaining(), output.remaining())))
        })
        // ExoPlayer caches decoder lookups; clearing the cache makes it see the decoder just
        // added.
        MediaCodecUtil.clearDecoderInfoCache()
    }

    @After
    fun stopBackend() = backend.close()

    /**
     * Up to 200 rounds of 50 ms looper time plus a 10 ms sleep, about 10 s of looper time; on
     * timeout it returns quietly and the following assertions fail instead.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(200) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    @Test
    fun videoOpensFromTheAppAndThePrerollComesBeforeTheContent() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val componentProvider = GlobalContext.get().get<ComponentProvider>()
        // "1234" is the media id that the catalog request below asks for.
        val intent = componentProvider.createVideoActivityIntent(caller, VideoModel("v1", "1234", null, "Uutisvideo"))!!

        val activity = Robolectric.buildActivity(VideoActivity::class.java, intent).setup().get()
        // Filled under a lock because playerState may emit on another thread.
        val states = mutableListOf<PlayerState>()
        (activity.player.value as LocalPridarelPlayer).playerState.subscribe { synchronized(states) { states += it } }
        idleUntil { PlayerState.PlayingContent in synchronized(states) { states.toList() } }

        // After loading (which the subscription may see or not), the preroll, then the content.
        assertEquals(listOf(PlayerState.BufferingAd, PlayerState.PlayingContent), states.dropWhile { it in listOf(PlayerState.NotLoaded, PlayerState.Loading) })
        val videoRequests = backend.requests.filter { ".video.example/" in it }
        // The first video-server call must be the catalog lookup of the media.
        assertEquals("GET catalog.video.example/media-xml-cache?v=3&id=1234 200", videoRequests.first())
        assertTrue(videoRequests.toString(), "GET gateway.video.example/streams/1234/content.mp3 200" in videoRequests)
        assertEquals("Uutisvideo", GlobalContext.get().get<VideoControls>().programName)
        // null means no dialog, so no error dialog, was shown.
        assertNull(ShadowDialog.getLatestDialog())

        // A tap at the video's centre brings up the controls: the play button lies in the window with a size.
        val video = activity.findViewById<View>(R.id.videoPlayerView); val play = activity.findViewById<View>(R.id.playButton)
        val at = IntArray(2).also { video.getLocationInWindow(it) }
        // A down then an up at the video's centre, sent through the decor view as a tap.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + video.width / 2f, at[1] + video.height / 2f, 0))
        idleUntil { play.isShown && play.width > 0 }
        assertTrue(liesInWindow(play))
    }

    @Test
    fun aVideoTheBackendRefusesEndsInTheErrorDialog() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // No video 666 in the data.
        val intent = GlobalContext.get().get<ComponentProvider>().createVideoActivityIntent(caller, VideoModel("v2", "666"))!!
        val activity = Robolectric.buildActivity(VideoActivity::class.java, intent).setup().get()
        // Media 666 is missing from the data, so loading ends in a dialog.
        idleUntil { ShadowDialog.getLatestDialog() != null }

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The dialog's positive button closes the video activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun castReceiverStatusLoadsTheVideoPlayingThere() {
        val casting = GlobalContext.get().get<GoogleCastManager>()
        // The cast layer appears asynchronously, so wait before sending to it.
        idleUntil { casting.googleCastLayer != null }

        // The receiver's message on the cast channel: video 1234 plays at 1 s of 4 s.
        casting.googleCastLayer!!.messages.onNext(
            """{"type": "status", "data": {"mediaId": "1234", "state": "PLAYING", "duration": 4, "currentTime": 1}}""")
        // The status names media 1234; the manager fetches its media XML, which this waits for.
        idleUntil { casting.mediaXml.value.mediaId == 1234 }

        assertEquals("Uutisvideo", casting.mediaXml.value.programName)
        assertEquals(PlayerState.PlayingContent, casting.playerState.blockingFirst())
        // The status's seconds become milliseconds: 1 → 1000, 4 → 4000.
        assertEquals(1000 to 4000, casting.contentProgress.value.let { it.current to it.max })
    }

    @Test
    fun aCallRefusedForAnExpiredSessionIsMadeAgainAfterReauthentication() {
        val gatling = GlobalContext.get().get<GatlingRepository>()
        var calls = 0
        // The first call meets an expired session; the one after re-authentication succeeds.
        val token = gatling.reAuthWrapperRetrofit {
            // calls++ returns the old value, so only the first call fails with an expired session.
            if (calls++ == 0) Observable.error<String>(AuthenticationFailedException()) else Observable.just("token")
        }.blockingFirst()

        assertEquals("token", token)
        // Two calls: the failed one and exactly one retry after re-authentication.
        assertEquals(2, calls)
    }

    @Test
    fun aNextVideoThatFailsToLoadWhileCastingIsNotLoaded() {
        val casting = GlobalContext.get().get<GoogleCastManager>()
        val errors = mutableListOf<Throwable>()
        // Records errors that reach RxJava's global handler, which would otherwise be thrown.
        RxJavaPlugins.setErrorHandler { synchronized(errors) { errors += it } }
        // The video after 1235 is 666, which the data lacks.
        casting.load(LoadContext(GlobalContext.get().get<GatlingRepository>().getMediaXml(1235).blockingFirst()))
        casting.loadNextInSequence()
        // The catalog has answered for 666 and the video client has handed on every answer.
        idleUntil { backend.requests.any { "id=666" in it } && BasicHttpClient.dispatcher.let { it.runningCallsCount() + it.queuedCallsCount() } == 0 }
        // Restores the default handler before asserting.
        RxJavaPlugins.setErrorHandler(null)

        assertTrue(backend.requests.toString(), backend.requests.any { "id=666" in it })
        // No failure caused by ParsingException reached the global handler.
        assertEquals(listOf<Throwable>(), synchronized(errors) { errors.filter { it.cause is ParsingException } })
        // The media is still 1235, so the next video that failed to load was not loaded.
        assertEquals(1235, casting.mediaXml.value.mediaId)
    }

    @Test
    fun aTapOnTheCastNotificationOpensTheApp() {
        val controller = Robolectric.buildService(SnapPlayerControlService::class.java).create()
        val service = controller.get()
        // The notification's contentIntent is a PendingIntent; its shadow gives the intent a tap
        // sends.
        val tap = shadowOf(service.notificationHelper.getEmptyNotification().contentIntent).savedIntent

        // The tap's intent resolves to LaunchActivity.
        assertEquals(LaunchActivity::class.java.name, service.packageManager.resolveActivity(tap, 0)?.activityInfo?.name)
        // Destroys the service that create() started.
        controller.destroy()
    }
}
