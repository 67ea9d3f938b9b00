package com.fenravo.android.state

/**
 * Global and reassignable; calls are discarded until a real tracker is assigned.
 */
var Tracker: ExceptionTracker = ExceptionTracker.noop
