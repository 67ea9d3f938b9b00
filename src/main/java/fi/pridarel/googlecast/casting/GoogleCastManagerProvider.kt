package fi.pridarel.googlecast.casting

/**
 * Implemented by an activity that shows the cast controller dialog.
 */
interface GoogleCastManagerProvider {
    val googleCastManager: GoogleCastManager
    val isCompactMode: Boolean
}
