package fi.hs.android.common

/**
 * A runtime permission of the app.
 */
interface Permission {

    fun isGranted(): Boolean

    /**
     * Asks for the permission unless it is granted; the callback gets the result and whether the
     * user can still be asked again.
     */
    fun request(callback: (isGranted: Boolean, canAskAgain: Boolean) -> Unit)
}
