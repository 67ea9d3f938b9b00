/*
 * A module-internal PositionSyncCommand that carries one ServerState value.
 */
package fi.selbenix.booklibraryui.position

internal data class UpdateWithServerState(
    val serverState: ServerState,
) : PositionSyncCommand()
