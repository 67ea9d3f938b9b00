package fi.hs.android.database

import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.db.toOption

/**
 * @param body Function to run when the operation the value is from has succeeded. Passes in the loaded value & won't run if it is a failure
 */
class WhenComplete(private val body: (Any) -> Unit): (DbResult<Any?>) -> Unit {
    override fun invoke(dbResult: DbResult<Any?>) {
        // A failure gives null from toOption, so body runs only when a value was loaded.
        dbResult.toOption()?.let { f ->
            body(f)
        }

        return
    }
}
