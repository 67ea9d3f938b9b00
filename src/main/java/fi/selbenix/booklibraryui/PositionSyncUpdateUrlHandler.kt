/*
 * Pushes the captured URL to a position sync service's updateUrl callback; nothing happens if the
 * service or that callback is absent.
 */
package fi.selbenix.booklibraryui

import fi.selbenix.booklibraryui.position.PositionSyncService
import fi.selbenix.common.Optional

import java.net.URL

internal class PositionSyncUpdateUrlHandler(private val url: URL) : (Optional<PositionSyncService>) -> Unit {
    override fun invoke(positionSyncService: Optional<PositionSyncService>) {
        positionSyncService.value?.updateUrl?.invoke(url)
    }
}
