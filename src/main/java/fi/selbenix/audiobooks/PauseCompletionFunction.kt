/*
 * Stateless Function from MediaPlayerWrapper to Unit that ignores its argument and does nothing.
 */
package fi.selbenix.audiobooks

import fi.selbenix.rxjava.functions.Function

private object PauseCompletionFunction : Function<MediaPlayerWrapper, Unit> {
    override fun apply(mediaPlayerWrapper: MediaPlayerWrapper) {
        // No-op.
    }
}
