package fi.selbenix.books

import fi.selbenix.common.Guid
import fi.selbenix.rxjava.Observable

/**
 * Gives the reading positions synced from the server: the latest one read on another device and
 * the latest one this device uploaded. updatedObservable emits when they change.
 */
interface SyncedReadingPositionProvider {
    val updatedObservable: Observable<Unit>

    fun latestReadingPositionOnOtherDevice(guid: Guid): PositionMarker?

    fun latestReadingPositionOnThisDevice(guid: Guid): PositionMarker?
}
