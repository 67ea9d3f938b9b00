/*
 * Holds a shared playback speed stream that starts at 1.0.
 */
package fi.pridarel.player2.players.businesslogic

import fi.pridarel.core.base.rx2.DefaultValueSubject

object PlayerExtensionFeatures {
    @JvmField val playbackSpeed = DefaultValueSubject(1.0)
}
