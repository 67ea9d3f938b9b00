/*
 * Turns the database's observable user-tags result into an observable of just the tag list.
 */
package fi.hs.android.tag

import fi.hs.android.common.api.db.dbMap
import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.providers.Tag
import fi.hs.android.database.Database
import info.ljungqvist.yaol.Observable

/**
 * Implementing the function type lets this object be passed wherever a function from Database to
 * that observable is expected.
 */
object UserTagsLoader : (Database) -> Observable<DbResult<List<Tag>>> {
    override fun invoke(database: Database): Observable<DbResult<List<Tag>>> = database
            .getUserTags()
            .dbMap { userTags -> userTags.usertags }
}
