/*
 * Supplies the cast remote receiver base class with a GoogleCastManager taken from Koin, resolved
 * lazily on first access through the getter.
 */
package fi.hs.android.video.casting

import fi.pridarel.googlecast.casting.GoogleCastManager
import fi.pridarel.googlecast.casting.GoogleCastRemoteReceiver
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SnapGoogleCastRemoteReceiver : GoogleCastRemoteReceiver(), KoinComponent {
    private val googleCastManagerInstance by inject<GoogleCastManager>()

    override val googleCastManager get() = googleCastManagerInstance
}
