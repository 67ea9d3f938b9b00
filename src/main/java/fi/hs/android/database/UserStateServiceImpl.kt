/*
 * Tracks a set of string ids kept by a handler, and shows pending requests on top of a confirmed
 * set so readers see changes before the handler answers. Each set call records its target in
 * inProgress and asks the handler at most once per id at a time. The completion from setInternal
 * updates the confirmed set, then reports the result or re-sends the flipped target. Database
 * snapshots replace the confirmed set on a single background thread. Writes to the confirmed set,
 * inProgress and callbacks hold the monitor of stateObservable.
 */
package fi.hs.android.database

import android.content.Context
import com.fenravo.android.PausableScheduledTask
import com.fenravo.android.time.Duration
import fi.hs.android.common.api.UserStateService
import fi.hs.android.common.api.auth.Safe
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.lazyWrapper
import info.ljungqvist.yaol.mutableObservable
import java.util.concurrent.Executors

abstract class UserStateServiceImpl (
    safe: Safe,
    context: Context,
    private val handler: UserStateService.Handler,
    private val dbState: Observable<Set<String>>,
    private val callback: (id: String, enabled: Boolean, result: UserStateService.Result) -> Unit,
    private val inForegroundObservable: Observable<Boolean>,
    updateInterval: Duration,
    initialUpdateDelay: Duration?,
) : UserStateService {

    private val executor = Executors.newSingleThreadExecutor()

    private val internalStateObservable = mutableObservable<Set<String>>(emptySet())
    private var internalState by internalStateObservable

    /**
     * Pending target per id: true while an add is outstanding, false while a removal is.
     */
    private val inProgressObservable = mutableObservable<Map<String, Boolean>>(emptyMap())
    var inProgress by inProgressObservable
        private set

    private val active: Boolean by lazyWrapper { handler.activeObservable }
    override val activeObservable: Observable<Boolean> get() = handler.activeObservable

    private val loggedInObservable = safe.isLoggedInObservable
    private val loggedIn by loggedInObservable

    // Refreshes the handler periodically while it is active, the app is in the foreground and the user is logged in
    private val updater = PausableScheduledTask.create(
        context,
        handler.javaClass.simpleName,
        updateInterval,
        lastExecution = null
    ) { handler.refresh() }.apply {
        runWhen(handler.activeObservable.join(inForegroundObservable, loggedInObservable) { active, inForeground, loggedIn -> active && inForeground && loggedIn })
    }

    /**
     * Applies pending targets on top of the confirmed set, e.g. confirmed {a} with pending
     * {a:false, b:true} gives {b}; an inactive handler yields an empty set.
     */
    final override val stateObservable: Observable<Set<String>> = internalStateObservable.join(
        inProgressObservable,
        handler.activeObservable
    ) { state, inProgressStates, active ->
        if (active) inProgressStates.entries.fold(state) { acc, entry ->
            if (entry.value) acc + entry.key
            else acc - entry.key
        } else emptySet()
    }

    override val state: Set<String> by stateObservable

    private var callbacks: Map<String, List<(id: String, enabled: Boolean, result: UserStateService.Result) -> Unit>> = emptyMap()

    /**
     * Only differing snapshots are queued, and the assignment runs later on the executor, after
     * any completion that took the lock first.
     */
    private val dbStateSubscription = dbState.runAndOnChange { dbState ->
        if (dbState != internalState) executor.execute {
            synchronized(stateObservable) {
                internalState = dbState
            }
        }
    }

    // Invokes and clears the pending callbacks for the id, followed by the general callback
    private fun callCallbacks(id: String, enabled: Boolean, result: UserStateService.Result) {
        (callbacks[id]?.let {
            callbacks = callbacks.minus(id)
            it + callback
        } ?: listOf(callback)).forEach {
            it(id, enabled, result)
        }
    }

    /**
     * Builds the completion for one handler request; enabled is the value that request sent.
     */
    private fun setInternal(
        enabled: Boolean,
        id: String
    ): (success: Boolean) -> Unit = { success ->
        if (success) synchronized(stateObservable) {
            internalState = when {
                enabled -> internalState + id
                else -> internalState - id
            }
            // A later set call may flip the target: adding a, then removing a before the add
            // completes, leaves inProgress {a:false}, so the add's success re-sends false.
            if (inProgress[id] == enabled) {
                inProgress = inProgress.minus(id)
                callCallbacks(id, enabled, UserStateService.Result.SUCCESS)
            } else {
                handler.set(id, !enabled, setInternal(!enabled, id))
            }
        } else synchronized(stateObservable) {
            // On failure the pending entry is dropped, so the visible state falls back to the
            // confirmed set, and every waiting callback gets FAIL.
            inProgress = inProgress.minus(id)
            callCallbacks(id, enabled, UserStateService.Result.FAIL)
        }
    }

    override fun isSet(id: String) = state.contains(id)

    override fun isSetObservable(itemId: String): Observable<Boolean> = stateObservable.map { it.contains(itemId) }

    override fun set(id: String, enabled: Boolean, callback: ((id: String, enabled: Boolean, result: UserStateService.Result) -> Unit)?) {
        if (!active) {
            // Qualified because the parameter callback shadows the general callback property.
            this@UserStateServiceImpl.callback(id, enabled, UserStateService.Result.FAIL)
            callback?.invoke(id, enabled, UserStateService.Result.FAIL)
        } else if (!loggedIn) {
            this@UserStateServiceImpl.callback(id, enabled, UserStateService.Result.NOT_LOGGED_IN)
            callback?.invoke(id, enabled, UserStateService.Result.NOT_LOGGED_IN)
        } else synchronized(stateObservable) {
            // Callbacks accumulate, so several calls for one id are all answered when its request
            // finishes.
            if (callback != null) callbacks = callbacks.plus(Pair(id, (callbacks[id] ?: emptyList()) + callback))
            when (inProgress[id]) {
                enabled -> { /* already being set */ }
                // Opposite request outstanding: only the target changes, and setInternal re-sends
                // it when the current request succeeds.
                !enabled -> inProgress = inProgress.plus(Pair(id, enabled))
                null -> {
                    inProgress = inProgress.plus(Pair(id, enabled))
                    handler.set(id, enabled, setInternal(enabled, id))
                }
                else -> { /* shouldn't be reached */ }
            }
        }
    }

    override fun add(id: String, callback: ((id: String, enabled: Boolean, result: UserStateService.Result) -> Unit)?) = set(id, true, callback)

    /**
     * Toggles against the visible state, so a pending add counts as set.
     */
    override fun toggle(id: String, callback: ((id: String, enabled: Boolean, result: UserStateService.Result) -> Unit)?) = set(id, !isSet(id), callback)

    /**
     * Diffs against the visible state: current {a,b} and ids {b,c} remove a, then add c, with
     * every id sharing one callback.
     */
    override fun set(ids: Set<String>, callback: ((id: String, enabled: Boolean, result: UserStateService.Result) -> Unit)?) {
        val current = state
        val removed = current.filter { !ids.contains(it) }
        val added = ids.filter { !current.contains(it) }
        removed.forEach { set(it, false, callback) }
        added.forEach { set(it, true, callback) }
    }
}
