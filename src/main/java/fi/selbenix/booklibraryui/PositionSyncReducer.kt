/*
 * Adapts PositionSyncReducerContext to a plain reducer function: given a state and a command, it
 * returns the next state with the effects to run, as computed by context.reduce.
 */
package fi.selbenix.booklibraryui

import fi.selbenix.booklibraryui.position.PositionSyncCommand
import fi.selbenix.booklibraryui.position.PositionSyncReducerContext
import fi.selbenix.booklibraryui.position.PositionSyncState
import fi.selbenix.common.reducerstore.Effect

internal class PositionSyncReducer(private val context: PositionSyncReducerContext) : (PositionSyncState, PositionSyncCommand) -> Pair<PositionSyncState, List<Effect<PositionSyncCommand>>> {
    override fun invoke(state: PositionSyncState, cmd: PositionSyncCommand): Pair<PositionSyncState, List<Effect<PositionSyncCommand>>> =
        context.reduce(state, cmd)
}
