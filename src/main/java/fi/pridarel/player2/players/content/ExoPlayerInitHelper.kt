package fi.pridarel.player2.players.content

import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector

/**
 * Supplies the renderers and track selector shared by every player built; a helper may lack them.
 */
interface ExoPlayerInitHelper {
    val mediaDataSourceFactory: OkHttpDataSourceFactory?
    val renderersFactory: RenderersFactory?
    val trackSelector: DefaultTrackSelector?
}
