package fi.selbenix.common;

import java.util.concurrent.Executor;

/**
 * Runs commands on another executor until canceled. A command that has not started yet when
 * cancel is called is dropped.
 */
public class CancelableExecutor implements Executor {
    private final Executor mExecutor;
    private volatile int mGeneration;

    public CancelableExecutor(Executor executor) {
        mExecutor = executor;
    }

    @Override
    public void execute(final Runnable command) {
        final int generation = mGeneration;
        mExecutor.execute(() -> {
            if (generation == mGeneration) {
                command.run();
            }
        });
    }

    /** Drops the commands given so far that have not started. Later commands run as usual. */
    public void cancel() {
        mGeneration++;
    }
}
