package fi.selbenix.booklibrary.library

import fi.selbenix.rxjava.Observable

/**
 * Tells how the initialisation of the editions library went. initCompleted emits the current
 * state and each change of it.
 */
class EditionsInitToken(val initCompleted: Observable<InitCompletion>) {
    enum class InitCompletion {
        WAITING,
        FAILED,
        COMPLETED
    }
}
