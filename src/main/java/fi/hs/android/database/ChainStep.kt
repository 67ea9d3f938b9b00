/*
 * Chains a lookup onto an earlier result. A success hands its value to next, which is run on the
 * UI thread; a failure is passed on unchanged as a constant observable.
 */
package fi.hs.android.database

import com.fenravo.android.runInUi

import fi.hs.android.common.api.db.DbResult

import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.flatten
import info.ljungqvist.yaol.mutableObservable

class ChainStep(val next: (Any?) -> Observable<DbResult<Any?>>) : (DbResult<Any?>) -> Observable<DbResult<Any?>> {
    override fun invoke(result: DbResult<Any?>): Observable<DbResult<Any?>> = when (result) {
        is DbResult.Success<*> -> {
            // Until next has run, the flattened output reports NotReady. For example, Success(5)
            // gives NotReady first, then whatever next(5) emits.
            val obsSrc = mutableObservable<Observable<DbResult<Any?>>>(ImmutableObservable<DbResult<Any?>>(DbResult.Failure.NotReady))
                .apply {
                    runInUi(RunNextInUi(this, next, result.value))
                }
            obsSrc.flatten()
        }
        is DbResult.Failure -> ImmutableObservable(result)
    }
}
