/*
 * Supplies no ExoPlayer components: each of the three properties returns null on every read, so a
 * caller that force-unwraps them gets a NullPointerException.
 */
package fi.pridarel.player2.players.content

import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector

class SuplaExoPlayerInitHelper: ExoPlayerInitHelper {
    override val mediaDataSourceFactory: OkHttpDataSourceFactory?
        get() = null

    override val trackSelector: DefaultTrackSelector?
        get() = null

    override val renderersFactory: RenderersFactory?
        get() = null
}
