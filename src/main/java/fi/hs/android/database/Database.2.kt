package fi.hs.android.database

import fi.hs.android.common.api.db.DbResult

import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.Subscription

/**
 * Runs [body] on the values of this observable until one that is not [DbResult.Failure.NotReady] arrives.
 * The subscription is kept referenced until then, and already closed ones are dropped.
 */
fun <T> Observable<DbResult<T>>.whenReady(body: (DbResult<T>) -> Unit) {
    // Keep only subscriptions that are still open, so closed ones are dropped before the new one
    // is added.
    val observables = mutableListOf<Subscription>()
    for (subscription in waitingForReadyReferences) {
        if (!subscription.isClosed)
            observables.add(subscription)
    }

    // Storing the subscription here keeps it referenced until a ready value ends it.
    waitingForReadyReferences = observables + runAndOnChangeUntilTrue { dbResult ->
        val ready = dbResult != DbResult.Failure.NotReady
        if (ready)
            body(dbResult)

        ready
    }
}

var waitingForReadyReferences: List<Subscription> = emptyList()
