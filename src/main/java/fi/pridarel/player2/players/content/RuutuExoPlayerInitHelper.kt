/*
 * Builds the ExoPlayer components once, in init. The data source factory uses an OkHttp client
 * with persisted cookies that speaks HTTP/1.1 only and reports to a bandwidth meter. The adaptive
 * track selector may exceed constraints, and the renderers come from the defaults.
 */
package fi.pridarel.player2.players.content

import android.content.Context

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter

import okhttp3.OkHttpClient
import okhttp3.Protocol

class RuutuExoPlayerInitHelper(context: Context, exoUserAgent: String) : ExoPlayerInitHelper {

    override val mediaDataSourceFactory: OkHttpDataSourceFactory
    override val trackSelector: DefaultTrackSelector
    override val renderersFactory: RenderersFactory

    init {
        val customBandwidthMeter = DefaultBandwidthMeter.Builder(context)
            .build()
        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()

        val client = OkHttpClient.Builder()
        // Cookies are cached in memory and persisted to SharedPreferences, so they outlive the
        // process and are sent on every request made through this factory.
        client.cookieJar(
            PersistentCookieJar(
                SetCookieCache(),
                SharedPrefsCookiePersistor(context)
            )
        )
        // Limiting the protocol list to HTTP/1.1 means HTTP/2 is never negotiated.
        client.protocols(listOf(Protocol.HTTP_1_1))
        val oddClient = client.build()
        mediaDataSourceFactory = OkHttpDataSourceFactory(
            oddClient,
            exoUserAgent,
            customBandwidthMeter
        )

        renderersFactory = DefaultRenderersFactory(context)
        // When no track fits the audio, video or renderer limits, the selector picks one beyond
        // them instead of selecting none.
        val trackSelectorParameters =
            DefaultTrackSelector.ParametersBuilder(context)
                .setExceedAudioConstraintsIfNecessary(true)
                .setExceedRendererCapabilitiesIfNecessary(true)
                .setExceedVideoConstraintsIfNecessary(true)
                .build()
        trackSelector =
            DefaultTrackSelector(trackSelectorParameters, videoTrackSelectionFactory)
    }
}
