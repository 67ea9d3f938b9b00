/*
 * Contract for a user's set of item ids, offered as a snapshot and as observables, with calls that
 * change membership and report each outcome to an optional callback as item id, flag and Result;
 * Handler is the lower side that refreshes, sets one item and takes remote sets.
 */
package fi.hs.android.common.api

import info.ljungqvist.yaol.Observable

interface UserStateService {

    val state: Set<String>

    val stateObservable: Observable<Set<String>>

    val activeObservable: Observable<Boolean>

    fun isSetObservable(itemId: String): Observable<Boolean>

    /**
     * Checks only the current state snapshot; use isSetObservable to follow later changes.
     */
    fun isSet(itemId: String): Boolean = state.contains(itemId)

    fun set(itemId: String, set: Boolean, callback: ((String, Boolean, Result) -> Unit)?)

    fun set(itemIds: Set<String>, callback: ((String, Boolean, Result) -> Unit)?)

    fun toggle(itemId: String, callback: ((String, Boolean, Result) -> Unit)? = null)

    fun add(itemId: String, callback: ((String, Boolean, Result) -> Unit)?)

    interface Handler {

        val activeObservable: Observable<Boolean>

        fun refresh()
        fun set(itemId: String, set: Boolean, callback: (Boolean) -> Unit)
        fun onExternalUpdate(remoteSet: Set<String>)
    }

    enum class Result {
        SUCCESS,
        NOT_LOGGED_IN,
        FAIL
    }
}
