/*
 * Function that accepts a media player wrapper and does nothing with it.
 */
package fi.selbenix.audiobooks

import fi.selbenix.rxjava.functions.Function

internal object SkipForwardNoOp : Function<MediaPlayerWrapper, Unit> {

    override fun apply(mediaPlayerWrapper: MediaPlayerWrapper) = Unit
}
