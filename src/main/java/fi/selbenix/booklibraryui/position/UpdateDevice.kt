/*
 * A PositionSyncCommand subclass that carries a single device key string.
 */
package fi.selbenix.booklibraryui.position

data class UpdateDevice(
    val deviceKey: String,
) : PositionSyncCommand()
