/*
 * Waits for loading to end. While loading is true it returns false; once it is false it completes
 * sync with the current value and returns true.
 */
package fi.hs.android.database

import com.fenravo.android.SyncContext

import fi.hs.android.common.api.db.DbResult

import info.ljungqvist.yaol.Observable

class WaitForUpdateSub(val sync: SyncContext<DbResult<Any?>>,
                       val waitForUpdate: Observable<DbResult<Any?>>
                       ): (Boolean) -> Boolean {
    override fun invoke(loading: Boolean) = !loading.apply {
        if (!this)
            sync.done(waitForUpdate.value)
    }
}
