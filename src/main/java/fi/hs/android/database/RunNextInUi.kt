/*
 * Runs next on the earlier step's value and puts the resulting observable into obs, which
 * ChainStep flattens into its output.
 */
package fi.hs.android.database

import fi.hs.android.common.api.db.DbResult

import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.Observable

class RunNextInUi(val obs: MutableObservable<Observable<DbResult<Any?>>>, val next: (Any?) -> Observable<DbResult<Any?>>, val prevValue: Any?) : () -> Unit {
    override fun invoke() {
        obs.value = next(prevValue)
    }
}
