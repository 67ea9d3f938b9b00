/*
 * Collects ExoPlayer progressive media sources from plain URIs, OkHttp-fetched URIs and raw MP3
 * resources, plus a separate list of raw sources for non-fatal errors. Each builder method appends
 * to one list and returns this same instance so calls can be chained. play() concatenates each
 * list and passes both, with the optional start callback, to AudioPlayerImpl.play. Sources added
 * after play() are not part of what was handed over, because concatenation copies the lists at
 * that moment.
 */
package fi.hs.android.audioplayer

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import fi.hs.android.common.api.audio.AudioSource
import fi.hs.android.common.network.getDefaultUserAgent
import okhttp3.OkHttpClient

internal class AudioSourceImpl(private val audioPlayer: AudioPlayerImpl) : AudioSource {

    /**
     * Sources played first, kept in the order they were added.
     */
    private val mediaSources: MutableList<ProgressiveMediaSource> = mutableListOf()
    /**
     * Only addOnNonFatalError fills this list, and it is passed to the player as the second
     * concatenation.
     */
    private val nonFatalErrorMediaSources: MutableList<MediaSource> = mutableListOf()
    /**
     * Forwarded as-is to AudioPlayerImpl.play, and stays null unless onAudioSourcePlayStarted sets
     * it.
     */
    private var onAudioSourcePlayStarted: ((Int) -> Unit)? = null

    override fun add(context: Context?, uri: String): AudioSource = apply {
        // A null context throws NullPointerException at context!!, before any source is added.
        mediaSources += ProgressiveMediaSource.Factory(DefaultDataSourceFactory(context!!, context.getDefaultUserAgent()), DefaultExtractorsFactory())
            .apply { setLoadErrorHandlingPolicy(DefaultLoadErrorHandlingPolicy()) }
            .createMediaSource(MediaItem.fromUri(Uri.parse(uri)))
    }

    override fun add(context: Context?, resId: Int) = apply {
        mediaSources += createRawSource(context, resId)
    }

    override fun addOnNonFatalError(context: Context?, resId: Int) = apply {
        nonFatalErrorMediaSources += createRawSource(context, resId)
    }

    /**
     * The context parameter is unused here; a null uri throws NullPointerException at uri!!.
     */
    override fun add(context: Context?, okHttpClient: OkHttpClient, uri: Uri?): AudioSource = apply {
        mediaSources += ProgressiveMediaSource.Factory(OkHttpDataSource.Factory(okHttpClient), DefaultExtractorsFactory())
            .apply { setLoadErrorHandlingPolicy(DefaultLoadErrorHandlingPolicy()) }
            .createMediaSource(MediaItem.fromUri(uri!!))
    }

    override fun onAudioSourcePlayStarted(onAudioSourcePlayStarted: ((Int) -> Unit)?): AudioSource = apply {
        this.onAudioSourcePlayStarted = onAudioSourcePlayStarted
    }

    override fun play() {
        // An empty list still yields an empty ConcatenatingMediaSource rather than null.
        val concatInitiallyPlayedMediaSource = concat(mediaSources)
        val concatNonFatalErrorMediaSources = concat(nonFatalErrorMediaSources)
        audioPlayer.play(onAudioSourcePlayStarted, concatInitiallyPlayedMediaSource, concatNonFatalErrorMediaSources)
    }

    /**
     * toTypedArray copies the list, so the result holds only the sources present when it is
     * called.
     */
    fun concat(list: List<MediaSource>): ConcatenatingMediaSource =
        ConcatenatingMediaSource(*list.toTypedArray())

    /**
     * A null context throws NullPointerException at context!!.
     */
    private fun createRawSource(context: Context?, resId: Int): ProgressiveMediaSource {
        val uri = RawResourceDataSource.buildRawResourceUri(resId)
        // The raw resource is opened and closed once here and the same instance is handed out by the factory
        val dataSource = RawResourceDataSource(context!!)
        dataSource.open(DataSpec(uri))
        dataSource.close()
        // Only MP3 is extracted, so raw resources must be MP3. The factory always returns the
        // single instance, which the player opens again.
        return ProgressiveMediaSource.Factory(DataSource.Factory { dataSource }, Mp3Extractor.FACTORY)
            .apply { setLoadErrorHandlingPolicy(DefaultLoadErrorHandlingPolicy()) }
            .createMediaSource(MediaItem.Builder().setUri(uri).setTag(resId).build())
    }
}
