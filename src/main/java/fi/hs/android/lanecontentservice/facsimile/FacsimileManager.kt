/*
 * Wraps one Editions instance so callers can run work against it, or observe values read from it,
 * once it has initialized. The constructor builds Editions with a token provider whose paywall
 * requests go through post, then starts initialization. Actions posted before readiness are queued
 * and drained after the first feed update ends, or handed null if initialization fails.
 * Observables from observable emit null until ready and are tracked weakly, so feed refreshes and
 * replacing Editions can push fresh values into them. The instance monitor guards the action queue
 * and the start of a feed refresh.
 */
package fi.hs.android.lanecontentservice.facsimile

import android.content.Context
import android.os.SystemClock
import com.fenravo.android.extensions.noOp1
import com.fenravo.android.time.Timestamp
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.laneContentService.RichieTokenProviderFactory
import fi.selbenix.ads.AdManager
import fi.selbenix.common.shared.TokenProvider
import fi.selbenix.editions.Editions
import fi.selbenix.editions.EditionsConfiguration
import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.mutableObservable
import java.lang.ref.WeakReference
import java.util.LinkedList
import java.util.Queue
import java.util.WeakHashMap
import fi.hs.android.common.deviceType
import fi.hs.android.common.let
import mu.KotlinLogging
import com.fenravo.android.time.minutes

private val logger = KotlinLogging.logger {}

class FacsimileManager(
    adManager: AdManager,
    analytics: Analytics,
    tokenProviderFactory: RichieTokenProviderFactory,
    context: Context
) {
    private var editions: Editions? = null

    private val isReadyObservable = mutableObservable(false)
    /**
     * Stays false until a drain of pendingActions finds the queue empty, so post keeps queueing
     * until every earlier action has run.
     */
    private var isReady by isReadyObservable

    private val pendingActions: Queue<(Editions?) -> Unit> = LinkedList()

    private var updatingFeed = false
    private var lastFeedUpdate: Timestamp.RelativeTime

    private val tokenProvider: TokenProvider

    private val observables: WeakHashMap<MutableObservable<*>, ObservableHolder<*>> = WeakHashMap()

    /**
     * Polling and setting isReady under one lock means a post racing with a drain is either queued
     * and still drained, or run directly after the queue is empty, never dropped.
     */
    private fun nextPendingAction(): ((Editions?) -> Unit)? = synchronized(this) {
        pendingActions.poll().also { isReady = it == null }
    }

    init {
        // Paywall requests are deferred through post, so before readiness the dialog waits in the
        // queue.
        tokenProvider = tokenProviderFactory.tokenProvider { _, dialogs, productId ->
            post { editions ->
                dialogs.showIssuesPaywallDialog(
                    paywallType = "facsimile",
                    productTag = if (productId == null || editions == null) {
                        null
                    } else {
                        editions.editionProductsProvider.productTagForEdition(productId)
                    },
                    callback = noOp1
                )
            }
        }
        val analyticsListener = FacsimileAnalyticsListener(analytics)

        val config = EditionsConfiguration(
            maxZoomFactor = context.deviceType.let(
                { 1.0f },
                { 1.5f }
            )
        )
        val editions = Editions(context.packageName, tokenProvider, analyticsListener, context, adManager, config)
        editions.initialize { ready ->
            logger.debug { "Editions ready: $ready" }
            if (ready) {
                // Recording now means observables created right after readiness do not start a
                // second refresh within the first interval.
                lastFeedUpdate = Timestamp.RelativeTime(SystemClock.elapsedRealtime())
                editions.updateFeed { updated ->
                    logger.debug { "Editions feed update completed: $updated" }
                    // Queued actions run once the first feed update ends, whether or not it succeeded.
                    generateSequence(::nextPendingAction).forEach { it(editions) }
                }
            } else {
                // Clearing editions makes every later post receive null.
                setEditions(null)
                generateSequence(::nextPendingAction).forEach { it(null) }
            }
        }
        setEditions(editions)

        // Starts one full interval in the past, so the first refresh check already counts as
        // elapsed. Example: with a one-minute interval and a last update at 100000 ms, a check at
        // 130000 ms skips the refresh and one at 170000 ms starts it.
        lastFeedUpdate = Timestamp.RelativeTime(SystemClock.elapsedRealtime() - MAX_FEED_UPDATE_INTERVAL.value)
    }

    fun <T> observable(getter: (Editions) -> T): Observable<T?> {
        // Each true readiness value builds a fresh observable. A false value maps to null.
        return isReadyObservable.flatMapNullable {
            if (it) {
                val value = editions?.let(getter)
                // The observable is registered weakly so that it is refreshed from Editions while it is reachable.
                val holder = mutableObservable(value).let { observable -> observable to ObservableHolder(observable, getter) }
                observables[holder.first] = holder.second

                // Refresh the feed if the last update is older than MAX_FEED_UPDATE_INTERVAL
                synchronized(this) {
                    // updatingFeed prevents overlapping refreshes while one is in flight.
                    if (!updatingFeed && lastFeedUpdate.hasElapsed(MAX_FEED_UPDATE_INTERVAL)) {
                        editions?.takeIf { isReady }?.let { editions ->
                            updatingFeed = true
                            editions.updateFeed { updated ->
                                if (updated) {
                                    observables.values.forEach { observable ->
                                        observable.update(editions)
                                    }
                                } else {
                                    logger.warn { "Editions feed update failed" }
                                }
                                lastFeedUpdate = Timestamp.RelativeTime(SystemClock.elapsedRealtime())
                                updatingFeed = false
                            }
                        }
                    }
                }
                holder.first
            } else {
                null
            }
        }
    }

    @Synchronized
    fun post(action: (Editions?) -> Unit) {
        if (isReady) {
            // Runs on the caller's thread immediately. Editions is null here only after a failed
            // initialization.
            editions?.let { action(it) } ?: action(null)
        } else {
            pendingActions.add(action)
        }
    }

    /**
     * Drops the action when initialization failed.
     */
    fun postIfExists(action: (Editions) -> Unit) = post { editions -> editions?.let(action) }

    /** Replaces the Editions instance, refreshing the registered observables from the new one. */
    private fun setEditions(editions: Editions?) {
        // With null nothing is refreshed, so existing observables keep their last values.
        editions?.let { updatedEditions ->
            observables.values.forEach { observable -> observable.update(updatedEditions) }
        }
        this.editions = editions
    }

    private class ObservableHolder<T>(observable: MutableObservable<T>, private val getter: (Editions) -> T) {
        private val observableRef = WeakReference(observable)

        /**
         * Does nothing once the observable has been garbage collected.
         */
        fun update(editions: Editions) {
            observableRef.get()?.let {
                it.value = getter(editions)
            }
        }
    }
}

internal val MAX_FEED_UPDATE_INTERVAL = 1.minutes
