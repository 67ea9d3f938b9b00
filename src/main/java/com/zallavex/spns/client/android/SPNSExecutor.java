/*
 * Process-wide executor that runs background work one task at a time and delivers each result or
 * error to a listener on the main thread. submit wraps each callable in a future task whose done
 * hook posts onSuccess or onFailure through a main-looper Handler. Tasks wait in an unbounded
 * queue and run on a low-priority daemon thread. The conditional path first runs a configuration
 * task; when that ends, either way, it checks a condition and, if it holds, submits the runnable
 * with the caller's listener.
 */
package com.zallavex.spns.client.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SPNSExecutor extends ThreadPoolExecutor {

    private static final String THREAD_NAME = "SPNS background thread";
    private static final boolean THREAD_IS_DAEMON = true;
    private static final int THREAD_PRIORITY = Thread.MIN_PRIORITY;

    /**
     * With zero core threads and an unbounded queue, every task is queued and a worker starts only
     * when none exists, so at most one task runs at a time. An idle worker ends after the
     * 30-second keep-alive.
     */
    private static final int CORE_POOL_SIZE = 0;
    private static final int MAXIMUM_POOL_SIZE = 1;
    private static final long KEEP_ALIVE_TIME = 30L;
    private static final TimeUnit UNIT = TimeUnit.SECONDS;

    private static SPNSExecutor instance = null;

    private SPNSExecutor() {
        super(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_TIME, UNIT,
              new LinkedBlockingQueue<>(), new SPNSExecutorThreadFactory());
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; it is built lazily on
     * first use.
     */
    public synchronized static SPNSExecutor getInstance() {
        if (instance == null) {
            instance = new SPNSExecutor();
        }
        return instance;
    }

    /**
     * ResultType must extend ListenerType so that a listener typed to a supertype can receive the
     * task's result.
     */
    public <ResultType extends ListenerType, ListenerType>
    void executeTask(SPNSBackgroundTask<ResultType> task, SPNSListener<ListenerType> listener) {
        submit(task, listener);
    }

    /**
     * The configuration task always runs first, and the runnable is considered only after it
     * finishes, whether it succeeded or failed.
     */
    public void executeTaskConditionallyAfterConfigUpdate(Context context,
                                                   SPNSGlobalPreferences preferences, Runnable runnable,
                                                   Callable<Boolean> condition,
                                                   SPNSListener<?> listener) {
        executeTask(new SPNSConfigurationTask(context, preferences),
                    new SPNSConditionalTaskListener(runnable, condition, listener));
    }

    /**
     * Wraps the callable so that its completion drives the listener, then queues it with execute.
     * A null listener is accepted and simply receives no callback.
     */
    public <ResultType extends ListenerType, ListenerType> void submit(Callable<ResultType> callable, SPNSListener<ListenerType> listener) {
        SPNSExecutorFutureTask futureTask = new SPNSExecutorFutureTask<>(callable,
                                                                         listener);
        execute(futureTask);
    }

    private static class SPNSExecutorThreadFactory implements ThreadFactory {

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            thread.setName(THREAD_NAME);
            thread.setDaemon(THREAD_IS_DAEMON);
            thread.setPriority(THREAD_PRIORITY);
            return thread;
        }
    }

    /**
     * Used as the listener of the configuration task, so both outcomes lead to the same condition
     * check, and that check runs on the main thread.
     */
    public class SPNSConditionalTaskListener extends SPNSTaskListener {

        private final Runnable runnable;
        private final Callable<Boolean> condition;
        private SPNSListener listener;

        SPNSConditionalTaskListener(Runnable runnable,
                                    Callable<Boolean> condition,
                                    SPNSListener listener) {
            this.runnable = runnable;
            this.condition = condition;
            this.listener = listener;
        }

        @Override
        public void onSuccess(Object result) {
            runIfConditionMet();
        }

        @Override
        public void onFailure(Throwable error) {
            runIfConditionMet();
        }
        /**
         * A null condition counts as true and a null result as false. A thrown exception counts as
         * false and is passed straight to the listener's onFailure on the current thread.
         */
        private void runIfConditionMet() {
            boolean conditionResult;
            if (condition == null) {
                conditionResult = true;
            } else {
                try {
                    Boolean callResult = condition.call();
                    if (callResult != null) {
                        conditionResult = callResult;
                    } else {
                        conditionResult = false;
                    }
                } catch (Exception ex) {
                    conditionResult = false;
                    if (listener != null) {
                        listener.onFailure(ex);
                    }
                }
            }
            if (conditionResult) {
                // Executors.callable adapts the runnable to return null, so the listener's
                // onSuccess receives null.
                submit(Executors.callable(runnable), listener);
            }
        }
    }

    /**
     * FutureTask calls done once the callable finishes, either normally or by throwing.
     */
    private class SPNSExecutorFutureTask<ResultType extends ListenerType, ListenerType>
            extends FutureTask<ResultType> {

        private final SPNSListener<ListenerType> listener;

        SPNSExecutorFutureTask(Callable<ResultType> callable, SPNSListener<ListenerType> listener) {
            super(callable);

            this.listener = listener;
        }

        @Override
        protected void done() {
            super.done();

            if (listener == null) {
                return;
            }

            // Posting through a main-looper Handler moves the listener callbacks off the worker
            // thread onto the main thread.
            final Handler handler = new Handler(Looper.getMainLooper());
            try {
                // get does not block here because done runs only after the task has completed.
                final ResultType result = get();

                handler.post(() -> listener.onSuccess(result));
            } catch (ExecutionException | InterruptedException ex) {
                Throwable error = ex;
                // The ExecutionException is unwrapped so that the listener sees the task's own
                // exception; an InterruptedException is passed on unchanged.
                if (ex instanceof ExecutionException && ex.getCause() != null) {
                    error = ex.getCause();
                }
                final Throwable errorFinal = error;

                handler.post(() -> listener.onFailure(errorFinal));
            }
        }
    }
}
