/*
 * Relays Cast session lifecycle callbacks to a GoogleCastLayer: a start, or a resume that was not
 * a suspension, makes the layer pick up the session and request status, and a successful start or
 * resume sets active true. An end or a failed start or resume sets active false, and the failures
 * also publish a GoogleCastException carrying the error code. The ending, resuming, starting and
 * suspended callbacks only log.
 */
package fi.pridarel.googlecast.casting.implementation

import android.annotation.SuppressLint

import fi.pridarel.player2.players.content.TAG
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManagerListener

import fi.pridarel.core.base.utils.GoogleCastException
import fi.pridarel.core.base.utils.logging.DevLog

import com.google.android.gms.cast.CastStatusCodes

/**
 * A session the user cancelled needs no message; every other failure is shown.
 */
private fun showToastForGoogleCastErrorCode(errorCode: Int): Boolean = errorCode != CastStatusCodes.CANCELED

class GoogleCastSessionManagerListener(
    val googleCastLayer: GoogleCastLayer
) : SessionManagerListener<Session> {

    @SuppressLint("CheckResult")
    override fun onSessionEnded(session: Session, error: Int) {
        DevLog.d(TAG(this), "onSessionEnded: $session $error")
        // Only active changes here; the layer's currentCastSession keeps its value until teardown
        // or a later sync replaces it.
        googleCastLayer.active.onNext(false)
    }

    @SuppressLint("CheckResult")
    override fun onSessionEnding(session: Session) {
        DevLog.d(TAG(this), "onSessionEnding: $session")
    }

    @SuppressLint("CheckResult")
    override fun onSessionResumeFailed(session: Session, error: Int) {
        DevLog.d(TAG(this), "onSessionResumeFailed: $session $error")
        googleCastLayer.googleCastExceptions.onNext(
            GoogleCastException(
                "onSessionResumeFailed $error",
                showToast = showToastForGoogleCastErrorCode(error)
            )
        )
        googleCastLayer.active.onNext(false)
    }

    @SuppressLint("CheckResult")
    override fun onSessionResumed(session: Session, wasSuspended: Boolean) {
        DevLog.d(TAG(this), "onSessionResumed: $session")
        // After a suspension the existing session reference and receive callback are kept, so only
        // a non-suspended resume rereads the session and requests status again.
        if (!wasSuspended) {
            googleCastLayer.syncAndSetupCurrentCastSession()

        }
        googleCastLayer.active.onNext(true)
    }

    @SuppressLint("CheckResult")
    override fun onSessionResuming(session: Session, id: String) {
        DevLog.d(TAG(this), "onSessionResuming: $session")
    }

    @SuppressLint("CheckResult")
    override fun onSessionStartFailed(session: Session, error: Int) {
        DevLog.d(TAG(this), "onSessionStartFailed: $session")
        googleCastLayer.googleCastExceptions.onNext(
            GoogleCastException(
                "onSessionStartFailed $error",
                showToast = showToastForGoogleCastErrorCode(error)
            )
        )
        googleCastLayer.active.onNext(false)
    }

    @SuppressLint("CheckResult")
    override fun onSessionStarted(session: Session, sessionId: String) {
        DevLog.d(TAG(this), "onSessionStarted: $session")
        // Syncing first means currentCastSession is already set by the time active turns true.
        googleCastLayer.syncAndSetupCurrentCastSession()
        googleCastLayer.active.onNext(true)
    }

    @SuppressLint("CheckResult")
    override fun onSessionStarting(session: Session) {
        DevLog.d(TAG(this), "onSessionStarting: $session")
    }

    @SuppressLint("CheckResult")
    override fun onSessionSuspended(session: Session, reason: Int) {
        DevLog.d(TAG(this), "onSessionSuspended: $session")
    }
}
