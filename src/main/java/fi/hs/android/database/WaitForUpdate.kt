package fi.hs.android.database

import com.fenravo.android.SyncContext

import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.db.reload

import info.ljungqvist.yaol.Observable

/**
 * Reloads the value and completes the sync context with it once loading has finished
 */
class WaitForUpdate(private val waitForUpdate: Observable<DbResult<Any?>>,
                    private val isLoading: Observable<Boolean>) : (SyncContext<DbResult<Any?>>) -> Unit {
    override fun invoke(context: SyncContext<DbResult<Any?>>) {

        waitForUpdate.reload(false)
        // If loading has already finished, the context completes at once with the current value;
        // otherwise it completes on the first false.
        isLoading.runAndOnChangeUntilTrue(WaitForUpdateSub(context, waitForUpdate))
    }
}
