package fi.hs.android.issues.koin

import fi.hs.android.common.api.db.DbResult

// Always reports that the stored data is not ready.
object NotReadyFallback : (Function1<*, *>) -> Any {
    /**
     * The argument is never read; every call returns the same failure.
     */
    override fun invoke(it: Function1<*, *>): Any =
        DbResult.Failure.NotReady
}
