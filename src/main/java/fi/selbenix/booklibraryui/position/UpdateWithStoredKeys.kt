/*
 * A PositionSyncCommand that carries a device-key map, the same shape StoredData holds.
 */
package fi.selbenix.booklibraryui.position

data class UpdateWithStoredKeys(
    val deviceKeys: Map<String, String>,
) : PositionSyncCommand()
