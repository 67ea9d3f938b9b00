/*
 * Exposes sync-service reading positions to the reader as a change signal plus two per-book
 * lookups. updatedObservable turns each sync state into the list of positions that carry an epub
 * location and emits only when that list changes. The lookups pass the book's uuid to the sync
 * service.
 */
package fi.selbenix.booklibraryui.controllers

import fi.selbenix.booklibraryui.position.PositionSyncService
import fi.selbenix.books.PositionMarker
import fi.selbenix.books.SyncedReadingPositionProvider
import fi.selbenix.common.ExecutorPool
import fi.selbenix.common.Guid
import fi.selbenix.rxjava.Observable
import fi.selbenix.rxjava.schedulers.Schedulers
import java.util.concurrent.TimeUnit

internal class EpubPositionProvider(private val syncService: PositionSyncService) : SyncedReadingPositionProvider {
    /**
     * A missing server state or position list counts as an empty list. distinctUntilChanged drops
     * states whose epub positions are unchanged. The 1 ms delay moves each emission onto the UI
     * executor, and the payload is then reduced to Unit.
     */
    override val updatedObservable: Observable<Unit> =
        syncService.stateObservable
            .map { it.serverState?.contentPositions?.positions?.filterNot { it.position.epub == null } ?: emptyList() }
            .distinctUntilChanged()
            // Defer emission briefly onto the UI executor
            .delay(1, TimeUnit.MILLISECONDS, Schedulers.from(ExecutorPool.uiExecutor))
            .map { Unit }

    /**
     * A guid without a uuid gives null without calling the sync service. The same holds for the
     * this-device lookup below.
     */
    override fun latestReadingPositionOnOtherDevice(guid: Guid): PositionMarker? =
        guid.uuid?.let { syncService.latestReadingPositionOnOtherDevice(it) }

    override fun latestReadingPositionOnThisDevice(guid: Guid): PositionMarker? =
        guid.uuid?.let { syncService.latestReadingPositionOnThisDevice(it) }
}
