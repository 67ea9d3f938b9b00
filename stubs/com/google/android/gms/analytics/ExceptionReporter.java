// Stand-in for the unserved play-services-analytics library: it reports nothing and hands every
// uncaught exception on to the handler it wraps.
package com.google.android.gms.analytics;

import android.content.Context;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler originalHandler;
    private StandardExceptionParser exceptionParser;

    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler originalHandler,
            Context context) {
        this.originalHandler = originalHandler;
    }

    public StandardExceptionParser getExceptionParser() {
        return exceptionParser;
    }

    public void setExceptionParser(StandardExceptionParser exceptionParser) {
        this.exceptionParser = exceptionParser;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (originalHandler != null) {
            originalHandler.uncaughtException(thread, throwable);
        }
    }
}
