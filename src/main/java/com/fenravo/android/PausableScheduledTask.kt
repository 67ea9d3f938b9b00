/*
 * Runs a task after a period on one background thread, keeping the time of the last run in
 * preferences so the wait carries over between sessions. A subclass supplies execute(). start
 * works out the delay from the period and the time since lastExecution, then schedules a single
 * run. runWhen links start and the internal stop to an observable flag. setLastExecutionTime moves
 * any held run to match the new time. WithDefaultPreferences and the companion's create build
 * instances backed by the app's default preference file.
 */
package com.fenravo.android

import android.content.Context

import com.fenravo.android.extensions.timestampPreference
import com.fenravo.android.time.Duration
import com.fenravo.android.time.Timestamp
import com.fenravo.android.time.Timestamp.AbsoluteTime

import fi.hs.android.remoteconfig.model.createObservablePreferenceFactory

import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.Subscription
import info.ljungqvist.yaol.android.preferences.ObservablePreferenceFactory

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

import mu.KLogger
import mu.KotlinLogging

abstract class PausableScheduledTask(
    preferenceFactory: ObservablePreferenceFactory,
    val id: String,
    val period: Duration,
    val randomizedStartPeriod: Duration?
) {
    abstract fun execute()

    protected val logger: KLogger = KotlinLogging.logger(id)

    /**
     * Stored under id. When read, a stored time that is not in the past becomes
     * AbsoluteTime.create(-period.value) instead. Writes are stored unchanged.
     */
    private val lastExecutionObservable = preferenceFactory
        .timestampPreference(
            id,
            getDefaultValue = { Timestamp.AbsoluteTime.ZERO }
        )
        .twoWayMap(
            { value -> if (value.inPast) value else Timestamp.AbsoluteTime.create(-period.value) },
            { _, value -> value }
        )

    /**
     * Delegates to the preference above, so each read and each write goes through it.
     */
    var lastExecution: AbsoluteTime by lastExecutionObservable

    /**
     * A single thread, so runs of execute scheduled by one instance never overlap.
     */
    protected val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    private var scheduledFuture: ScheduledFuture<*>? = null
    protected val canExecute = true
    private var subscription: Subscription? = null

    /**
     * Closing the previous subscription leaves only one flag in control. True calls start(false).
     * False drops the held run but keeps the subscription, unlike stop.
     */
    fun runWhen(isActive: Observable<Boolean>) = apply {
        subscription?.close()
        subscription = isActive.runAndOnChange { if (it) start(false) else internalStop() }
    }

    /**
     * Reschedules only if a future was held, even one already finished. With nothing held, only
     * the stored time changes.
     */
    @Synchronized
    fun setLastExecutionTime(value: Timestamp.AbsoluteTime) {
        logger.debug { "setLastExecutionTime() called $id" }
        lastExecution = value
        if (internalStop()) {
            start(false)
        }
    }

    @Synchronized
    open fun start(executeNow: Boolean) {
        // Dropping the held future lets the check below accept a new zero-delay run.
        if (executeNow) {
            internalStop()
        }
        logger.debug { "start($executeNow) called $id" }
        // Schedules only when no future is held or the held one has finished, so repeated
        // start(false) calls never stack runs.
        if ((scheduledFuture?.isDone != false) && canExecute) {
            // Example: period 60000 ms with 15000 ms elapsed gives 45000. With 90000 ms elapsed
            // the value clamps to 0. The takeIf then fails unless lastExecution is ZERO, so the
            // delay becomes random in 0..randomizedStartPeriod, or 0 if that is null.
            val delay = if (executeNow) {
                0L
            } else {
                (period.value - lastExecution.elapsedMs)
                    .coerceAtLeast(0)
                    .takeIf { it > 0 || lastExecution == AbsoluteTime.ZERO }
                    ?: (0..(randomizedStartPeriod?.value ?: 0L)).random()
            }
            logger.debug { "schedules execution in $delay ms $id" }
            scheduledFuture = executor.schedule(
                Runnable { execute() },
                delay,
                TimeUnit.MILLISECONDS
            )
        }
    }

    /**
     * cancel(false) does not interrupt an execute that is already running. The result is true
     * whenever a future was held, whether it had finished or not.
     */
    @Synchronized
    private fun internalStop(): Boolean {
        logger.debug { "stop() called $id" }
        var result = false
        scheduledFuture?.apply {
            val stalledFuture = if (isDone) null else this
            stalledFuture?.cancel(false)
            scheduledFuture = null
            result = true
        }
        return result
    }

    /**
     * The subscription is closed first so that a later flag change cannot restart the task.
     */
    fun stop(): Boolean {
        subscription?.close()
        subscription = null
        return internalStop()
    }

    /**
     * Uses the preference file named packageName plus "_preferences".
     */
    abstract class WithDefaultPreferences protected constructor(
        context: Context,
        id: String,
        period: Duration,
        randomizedStartPeriod: Duration?
    ) : PausableScheduledTask(
        context.createObservablePreferenceFactory(context.packageName + "_preferences"),
        id,
        period,
        randomizedStartPeriod
    )

    companion object {
        /**
         * Creates [PausableScheduledTask] from [task]
         *
         * @param id unique id for scheduled task. This is used for persisting last task execution date
         * @param period period for how often the execution should be scheduled.
         * @param lastExecution last run date used for the first execution time.
         * @param task task to be executed.
         */
        fun create(
            context: Context,
            id: String,
            period: Duration,
            lastExecution: AbsoluteTime?,
            randomizedStartPeriod: Duration? = null,
            task: () -> Unit
        ) = object : WithDefaultPreferences(context, id, period, randomizedStartPeriod) {
            // Runs after the base class init, so a given lastExecution overwrites the stored value
            // on every creation.
            init {
                if (lastExecution != null) this.lastExecution = lastExecution
            }

            override fun execute() = task()
        }
    }
}


private val observables = mutableMapOf<String, MutableObservable<Long>>()
