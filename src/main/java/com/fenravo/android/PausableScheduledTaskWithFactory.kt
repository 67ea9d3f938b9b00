package com.fenravo.android

import com.fenravo.android.time.Duration
import com.fenravo.android.time.Timestamp.AbsoluteTime

import info.ljungqvist.yaol.android.preferences.ObservablePreferenceFactory

/**
 * Creates [PausableScheduledTask] from [task]
 *
 * @param id unique id for scheduled task. This is used for persisting last task execution date
 * @param period period for how often the execution should be scheduled.
 * @param lastExecution last run date used for the first execution time.
 * @param task task to be executed.
 */
internal class PausableScheduledTaskWithFactory constructor(
    lastExecution: AbsoluteTime?,
    private val task: () -> Unit,
    private val preferenceFactory: ObservablePreferenceFactory,
    id: String,
    period: Duration,
    randomizedStartPreriod: Duration?
) : PausableScheduledTask(preferenceFactory, id, period, randomizedStartPreriod) {
    /**
     * A non-null value replaces the persisted time and goes through the same setter rule. Null
     * keeps whatever is stored.
     */
    init {
        if (lastExecution != null) this.lastExecution = lastExecution
    }

    override fun execute() = task()
}
