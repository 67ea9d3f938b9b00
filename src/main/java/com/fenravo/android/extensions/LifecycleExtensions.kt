/*
 * Registers, and returns, a single observer that runs the handlers paired with each lifecycle
 * event.
 */
package com.fenravo.android.extensions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

fun LifecycleOwner.addLifecycleObserver(
    vararg lifecycleEvents: Pair<Lifecycle.Event, (lifecycleOwner: LifecycleOwner) -> Unit>
): LifecycleObserver = object : LifecycleObserver {

    private val handlers: Map<Lifecycle.Event, List<(lifecycleOwner: LifecycleOwner) -> Unit>>

    init {
        // groupBy keeps pair order, so several handlers for one event run in the order passed.
        this.handlers = lifecycleEvents.groupBy({ it.first }) { it.second }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    fun onAny(lifecycleOwner: LifecycleOwner, event: Lifecycle.Event) {
        // Unpaired events do nothing.
        handlers[event]?.forEach { it(lifecycleOwner) }
    }
}.also { lifecycle.addObserver(it) }
