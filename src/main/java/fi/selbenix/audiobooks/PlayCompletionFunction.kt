/*
 * Stateless Function accepting a nullable MediaPlayerWrapper that ignores its argument and does
 * nothing.
 */
package fi.selbenix.audiobooks

import fi.selbenix.rxjava.functions.Function

private object PlayCompletionFunction : Function<MediaPlayerWrapper?, Unit> {
    override fun apply(mediaPlayerWrapper: MediaPlayerWrapper?) {
        // No-op.
    }
}
