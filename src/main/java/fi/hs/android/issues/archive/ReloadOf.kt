/*
 * Extracts the reload function carried by a database result.
 */
package fi.hs.android.issues.archive

import fi.hs.android.common.api.db.DbResult

internal object ReloadOf : (DbResult<*>) -> (Boolean) -> Unit {
    override fun invoke(data: DbResult<*>) = data.reload
}
