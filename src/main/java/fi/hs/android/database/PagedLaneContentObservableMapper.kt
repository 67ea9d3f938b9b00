/*
 * Converts a raw paged lane result into an observable of finished content, keeping failures as
 * they are.
 */
package fi.hs.android.database

import fi.hs.android.common.api.db.DbResult
import fi.hs.android.database.boa.PagedLaneContent
import fi.hs.android.database.boa.PagedLaneContentRaw

import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

internal class PagedLaneContentObservableMapper(
    private val database: Database,
) : (DbResult<PagedLaneContentRaw>) -> Observable<DbResult<PagedLaneContent>> {

    override fun invoke(result: DbResult<PagedLaneContentRaw>): Observable<DbResult<PagedLaneContent>> =
        when (result) {
            is DbResult.Success -> {
                result.value
                    .toPagedLaneContent(database.issueCreator.invoke())
                    .map(PagedLaneContentResultMapper(result))
            }
            is DbResult.Failure -> ImmutableObservable(result)
        }
}
