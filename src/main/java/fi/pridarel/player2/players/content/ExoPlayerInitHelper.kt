package fi.pridarel.player2.players.content

import android.os.Build
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultAllocator

/**
 * Supplies the renderers and track selector shared by every player built; a helper may lack them.
 */
interface ExoPlayerInitHelper {
    val mediaDataSourceFactory: OkHttpDataSourceFactory?
    val renderersFactory: RenderersFactory?
    val trackSelector: DefaultTrackSelector?
}

/**
 * Shared by both load controls. true trims allocated memory when a load control resets.
 */
private val defaultAllocator = DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE)
/**
 * Min and max are both 180000 ms (3 minutes), so loading resumes whenever the buffer drops below 3
 * minutes. With time not prioritized, the byte target can stop loading earlier. On API 26+ that
 * target is 32 MiB (33554432 bytes).
 */
internal val videoLoadControl: DefaultLoadControl by lazy {
    DefaultLoadControl.Builder()
            .setAllocator(defaultAllocator)
            .setBufferDurationsMs(
                    // Minimum amount of media to load to device before retry triggration
                    180000,
                    // Max buffering (causes out of memory errors if too much)
                    180000,
                    // Buffer amount before starting playback when user pressed play
                    DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS,
                    // Buffering amount after buffering is done and resuming playback
                    DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS)
            // Target buffer size in bytes either hand tuned or based on api level
            .setTargetBufferBytes(if (Build.VERSION.SDK_INT >= 26) 32 * 1024 * 1024 else DefaultLoadControl.DEFAULT_TARGET_BUFFER_BYTES)
            .setPrioritizeTimeOverSizeThresholds(false)
            .build()
}

/**
 * Audio buffers up to 300000 ms (5 minutes). The library's default byte target can still stop
 * loading earlier, since time is not prioritized.
 */
internal val audioLoadControl: DefaultLoadControl by lazy {
    DefaultLoadControl.Builder()
            .setAllocator(defaultAllocator)
            .setBufferDurationsMs(
                    // Minimum amount of media to load to device before retry triggration
                    300000,
                    // Max buffering (causes out of memory errors if too much)
                    300000,
                    // Buffer amount before starting playback when user pressed play
                    DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS,
                    // Buffering amount after buffering is done and resuming playback
                    DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS)
            // Default target buffer size
            .setTargetBufferBytes(DefaultLoadControl.DEFAULT_TARGET_BUFFER_BYTES)
            .setPrioritizeTimeOverSizeThresholds(false)
            .build()
}
