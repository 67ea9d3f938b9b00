package fi.selbenix.editions.internal.service

/**
 * Announces the start and end of a catalog sync; requestCode pairs a start with its end.
 */
internal interface SyncBroadcaster {
    fun broadcastStartSync(requestCode: Int)

    fun broadcastEndSync(requestCode: Int, success: Boolean)
}
