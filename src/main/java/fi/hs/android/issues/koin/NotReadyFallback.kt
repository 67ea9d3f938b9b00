package fi.hs.android.issues.koin

import fi.hs.android.common.api.db.DbResult

// Always reports that the stored data is not ready.
object NotReadyFallback : ((Boolean) -> Unit) -> DbResult.Failure {
    /**
     * The argument is never read; every call returns the same failure.
     */
    override fun invoke(reload: (Boolean) -> Unit): DbResult.Failure =
        DbResult.Failure.NotReady
}
