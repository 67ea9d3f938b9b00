package fi.selbenix.booklibraryui.position

/**
 * How far PositionSyncLocalStore has read its stored data: not yet (Initial), reading
 * (LoadStarted) or holding it in memory (Updated).
 */
internal sealed class LoadState

internal object Initial : LoadState()
