/*
 * Posts each download event to every held listener for one issue through a handler, which the
 * vararg constructor binds to the main looper; the overloads with extra arguments capture them in
 * a lambda and go through the base call.
 */
package fi.hs.android.lanecontentservice.listener

import android.os.Handler
import android.os.Looper
import fi.hs.android.common.api.model.Issue

class LcDownloaderListenerHolder(
    var issue: Issue,
    private val listeners: List<LcDownloaderListener>,
    private val uiHandler: Handler
) {
    constructor(
        issue: Issue,
        vararg listeners: LcDownloaderListener
    ) : this(issue, listeners.toList(), Handler(Looper.getMainLooper()))

    /**
     * Returns a new holder with the same issue and handler and does not change this one's list.
     */
    fun add(listener: LcDownloaderListener) =
        LcDownloaderListenerHolder(issue, listeners + listener, uiHandler)

    fun call(f: LcDownloaderListener.(Issue) -> Unit) {
        // The issue is read when the posted block runs, so reassigning it before then changes what
        // listeners receive.
        uiHandler.post {
            listeners.forEach { it.f(issue) }
        }
    }

    fun <A> call(f: LcDownloaderListener.(Issue, A) -> Unit, arg: A) = call { lc -> this.f(lc, arg) }

    fun <A, B> call(f: LcDownloaderListener.(Issue, A, B) -> Unit, arg: A, arg1: B) =
        call { lc -> this.f(lc, arg, arg1) }

    fun <A, B, C> call(f: LcDownloaderListener.(Issue, A, B, C) -> Unit, arg: A, arg1: B, arg2: C) =
        call { lc -> this.f(lc, arg, arg1, arg2) }
}
