/*
 * Sync command that carries a Throwable as its error.
 */
package fi.selbenix.booklibraryui.position

internal data class ReportError(val error: Throwable) : PositionSyncCommand()
