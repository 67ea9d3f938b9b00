/*
 * Implements UserStateService as a no-op: its observables hold fixed values, an empty set and
 * false, and every mutating call has an empty body that never invokes its callback.
 */
package com.fenravo.snap.aluemedia

import fi.hs.android.common.api.UserStateService
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

/**
 * A [UserStateService] that holds no state and ignores all changes.
 */
open class DummyUserStateService : UserStateService {
    /**
     * Final, yet state stays open, so a subclass could override state to differ from this
     * always-empty observable.
     */
    final override val stateObservable: Observable<Set<String>> = ImmutableObservable<Set<String>>(emptySet())
    override val state: Set<String>
        get() = emptySet()

    final override val activeObservable: Observable<Boolean> = ImmutableObservable<Boolean>(false)

    /**
     * Builds a new observable on each call, fixed at false for any id.
     */
    override fun isSetObservable(id: String): Observable<Boolean> {
        return ImmutableObservable<Boolean>(false)
    }

    override fun set(
        ids: Set<String>,
        callback: ((id: String, setState: Boolean, result: UserStateService.Result) -> Unit)?
    ) {
    }

    override fun add(id: String, callback: ((id: String, setState: Boolean, result: UserStateService.Result) -> Unit)?) {
    }

    override fun toggle(id: String, callback: ((id: String, setState: Boolean, result: UserStateService.Result) -> Unit)?) {
    }

    override fun set(id: String, setState: Boolean, callback: ((id: String, setState: Boolean, result: UserStateService.Result) -> Unit)?) {
    }
}
