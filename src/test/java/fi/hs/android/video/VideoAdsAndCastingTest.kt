package fi.hs.android.video

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import android.media.MediaFormat
import android.os.Looper
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.sun.net.httpserver.HttpServer
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.database.boa.VideoModel
import fi.hs.android.video.koin.VideoControls
import fi.pridarel.core.player.PridarelEnv
import fi.pridarel.googlecast.casting.GoogleCastManager
import fi.pridarel.player2.players.LocalPridarelPlayer
import fi.pridarel.player2.players.domain.PlayerState
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList

/** Video with ads and casting, with the video backend and the stream on a local server. */
@RunWith(RobolectricTestRunner::class)
class VideoAdsAndCastingTest {

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val requests = mutableListOf<String>()
    private val base get() = "http://localhost:${server.address.port}/"

    private fun mediaXml(id: String) = if (id == "666") "<Playerdata><Error>Not available</Error></Playerdata>" else """<Playerdata><Clip>
        <PassthroughVariables><variable name="nid" value="$id"/><variable name="parent_id" value="1"/>
          <variable name="series_id" value="2"/><variable name="channel" value="3"/></PassthroughVariables>
        <PlayBack><MediaType>video_episode</MediaType><Duration>4</Duration><Breaks>2</Breaks>
          <Media><StreamURLs><Android>${base}video.m3u8</Android><Cast>${base}video.m3u8</Cast></StreamURLs></Media></PlayBack>
        <Metadata><ProgramName>Uutisvideo</ProgramName></Metadata></Clip></Playerdata>"""

    /** Silent MPEG-1 layer III, 48 kHz mono 32 kbit/s: 96-byte frames of 24 ms. */
    private val media = ByteArray(96 * 200).also { bytes ->
        for (f in 0 until 200) byteArrayOf(-1, -5, 0x14, -64).copyInto(bytes, f * 96)
    }

    @Before
    fun setUp() {
        // The device decodes MP3 audio.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("mp3.decoder")
            .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat.createAudioFormat("audio/mpeg", 48000, 1)).build()).build())
        ShadowMediaCodec.addDecoder("mp3.decoder", ShadowMediaCodec.CodecConfig(4096, 4096) { input, output ->
            output.put(ByteArray(minOf(input.remaining(), output.remaining())))
        })
        MediaCodecUtil.clearDecoderInfoCache()
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            synchronized(requests) { requests += path }
            val body = when (path) {
                "/media-xml-cache" -> mediaXml(exchange.requestURI.query.substringAfter("id=")).toByteArray()
                "/auth/access/v2" -> """{"url": "${base}video.m3u8"}""".toByteArray()
                "/video.m3u8" -> "#EXTM3U\n#EXT-X-TARGETDURATION:5\n#EXTINF:4.8,\nvideo.mp3\n#EXT-X-ENDLIST\n".toByteArray()
                "/video.mp3" -> media
                else -> "{}".toByteArray()
            }
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // The video module names its backend; the profile it builds is pointed at the local server.
        val env = GlobalContext.get().get<PridarelEnv>()
        loadKoinModules(module(override = true) {
            single { PridarelEnv(env.options, env.account, env.backendProfile.copy(gatlingApiUrl = base), env.analyticsApi) }
        })
    }

    @After
    fun stopServer() = server.stop(0)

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
        val intent = componentProvider.createVideoActivityIntent(caller, VideoModel("v1", "1234", null, "Uutisvideo"))!!

        val activity = Robolectric.buildActivity(VideoActivity::class.java, intent).setup().get()
        val states = mutableListOf<PlayerState>()
        (activity.player.value as LocalPridarelPlayer).playerState.subscribe { synchronized(states) { states += it } }
        idleUntil { PlayerState.PlayingContent in synchronized(states) { states.toList() } }

        assertEquals(listOf(PlayerState.BufferingAd, PlayerState.PlayingContent), states)
        assertEquals("/media-xml-cache", requests.first())
        assertTrue(requests.toString(), "/video.mp3" in requests)
        assertEquals("Uutisvideo", GlobalContext.get().get<VideoControls>().programName)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun aVideoTheBackendRefusesEndsInTheErrorDialog() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val intent = GlobalContext.get().get<ComponentProvider>().createVideoActivityIntent(caller, VideoModel("v2", "666"))!!
        val activity = Robolectric.buildActivity(VideoActivity::class.java, intent).setup().get()
        idleUntil { ShadowDialog.getLatestDialog() != null }

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun castReceiverStatusLoadsTheVideoPlayingThere() {
        val casting = GlobalContext.get().get<GoogleCastManager>()
        idleUntil { casting.googleCastLayer != null }

        // The receiver's message on the cast channel: video 1234 plays at 1 s of 4 s.
        casting.googleCastLayer!!.messages.onNext(
            """{"type": "status", "data": {"mediaId": "1234", "state": "PLAYING", "duration": 4, "currentTime": 1}}""")
        idleUntil { casting.mediaXml.value.mediaId == 1234 }

        assertEquals("Uutisvideo", casting.mediaXml.value.programName)
        assertEquals(PlayerState.PlayingContent, casting.playerState.blockingFirst())
        assertEquals(1000 to 4000, casting.contentProgress.value.let { it.current to it.max })
    }
}
