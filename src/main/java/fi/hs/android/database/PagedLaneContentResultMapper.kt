/*
 * Wraps possibly missing content as a result that shares the raw page result's reload.
 */
package fi.hs.android.database

import fi.hs.android.common.api.db.DbResult
import fi.hs.android.database.boa.PagedLaneContent
import fi.hs.android.database.boa.PagedLaneContentRaw

internal class PagedLaneContentResultMapper(
    private val pageResult: DbResult<PagedLaneContentRaw>,
) : (PagedLaneContent?) -> DbResult<PagedLaneContent> {

    /**
     * Null content becomes NotReady; otherwise it becomes Success carrying pageResult.reload.
     */
    override fun invoke(content: PagedLaneContent?): DbResult<PagedLaneContent> =
        content?.let {
            DbResult.Success(
                value = content,
                reload = pageResult.reload
            )
        } ?: DbResult.Failure.NotReady
}
