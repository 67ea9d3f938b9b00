/*
 * Answers every storage call with the NotReady failure, whatever its callback is, and never
 * invokes that callback.
 */
package fi.fenravo.snap.app.koin

import fi.hs.android.common.api.db.DbResult

object NotReadyStorage : (Function1<*, *>) -> DbResult.Failure.NotReady {
    override fun invoke(callback: Function1<*, *>): DbResult.Failure.NotReady =
        DbResult.Failure.NotReady
}
