/*
 * Builds and runs a two-stage streaming pipeline that turns a source file into extracted files.
 * PipelineBuilder validates its settings and opens an NIO Pipe. It wires an ArchiveReadStage,
 * which passes the file through the DataProcessor into the pipe's sink, to an ArchiveExtractStage,
 * which untars from the pipe's source into a file receiver. execute gives every stage its own pool
 * thread, so both ends of the pipe run at once. Callers see outcomes only through each stage's
 * OnPipeCallbacks, because the submitted futures are dropped.
 */
package fi.selbenix.maggio.reader.loading.pipeline;

import android.os.SystemClock;

import fi.selbenix.common.Log;
import fi.selbenix.common.extraction.Extractor;
import fi.selbenix.common.extraction.Untar;
import fi.selbenix.maggio.reader.loading.DataProcessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.Channels;
import java.nio.channels.Pipe;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class PipelineProcessor {

    private ExecutorService mExecutorService;


    private PipelineProcessor(ExecutorService executorService) {
        mExecutorService = executorService;
    }


    public static PipelineProcessor execute(AbstractPipe... pipes) throws InterruptedException, ExecutionException, IOException {
        Log.debug("starting pipeline");
        // One thread per stage: the read stage writes into a pipe that only the extract stage
        // drains, so both must run at the same time. An empty array makes newFixedThreadPool throw
        // IllegalArgumentException.
        ExecutorService executorService = Executors.newFixedThreadPool(pipes.length);
        PipelineProcessor pipelineProcessor = new PipelineProcessor(executorService);
        for (AbstractPipe abstractPipe : pipes) {
            // The returned Future is dropped, so a stage's outcome is seen only through its
            // pipeListener.
            executorService.submit(abstractPipe);
        }
        // Refuses further tasks but lets the submitted stages run to completion.
        executorService.shutdown();
        Log.debug("pipeline started");
        return pipelineProcessor;
    }


    /**
     * With force, running stages are interrupted and the caller blocks up to 2 seconds for them to
     * end. Without it, the call repeats the shutdown already done in execute, so running stages
     * continue.
     */
    public void shutdown(boolean force) {
        Log.debug("shutting down pipeline executor, force: %s", force);
        if (force) {
            mExecutorService.shutdownNow();
            try {
                if (!mExecutorService.awaitTermination(2, TimeUnit.SECONDS)) {
                    Log.warn("some pipeline tasks failed to terminate in given time");
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag, which is cleared when awaitTermination throws.
                Thread.currentThread().interrupt();
            }

        } else {
            mExecutorService.shutdown();
        }
    }


    /**
     * Base for pipeline stages: subclasses implement process(), and call() times it, turns any
     * exception into a failure Result, and reports the Result to pipeListener.
     */
    public abstract static class AbstractPipe implements Callable<AbstractPipe.Result> {

        /**
         * Size in bytes of each chunk the read stage reads (16 KiB).
         */
        public static final int DEFAULT_BUFFER_SIZE = 16384;

        /**
         * Must be set before call(), which uses it without a null check; the builder always
         * assigns one.
         */
        public OnPipeCallbacks pipeListener;

        @Override
        public final Result call() throws Exception {
            Result result;
            try {
                long startTimeMillis = SystemClock.uptimeMillis();
                result = process();
                Log.debug("pipe phase %s completed in %f s", this.getClass().getSimpleName(), (SystemClock.uptimeMillis() - startTimeMillis)/1000f);

            } catch (Exception exception) {
                Log.warn("exception during pipe process() phase, pipe: " + getClass().getName(), exception);
                result = Result.failure(exception);
            }

            if (result.success) {
                pipeListener.onPipeSuccess(this, result);
            } else {
                pipeListener.onPipeError(this, result);
            }

            return result;
        }

        public abstract Result process() throws Exception;


        /**
         * No-op listener that the builder installs when none is given.
         */
        public static class OnPipeCallbacksSupport implements OnPipeCallbacks {

            @Override
            public void onPipeError(AbstractPipe abstractPipe, Result result) {

            }

            @Override
            public void onPipeSuccess(AbstractPipe abstractPipe, Result result) {

            }
        }


        /**
         * Outcome of a stage: success carries a null exception, and failure(String) wraps its
         * reason in an IllegalStateException.
         */
        public static class Result {

            public final boolean success;

            public final Exception exception;


            private Result(boolean success, Exception exception) {
                this.success = success;
                this.exception = exception;
            }


            public static Result failure(Exception exception) {
                return new Result(false, exception);
            }


            public static Result success() {
                return new Result(true, null);
            }

            public static Result failure(String reason) {
                return new Result(false, new IllegalStateException(reason));
            }
        }

        public interface OnPipeCallbacks {


            void onPipeError(AbstractPipe abstractPipe, Result result);

            void onPipeSuccess(AbstractPipe abstractPipe, Result result);

        }
    }


    public static class PipelineBuilder {

        private DataProcessor mDataProcessor;

        private File mSourceFile;

        /**
         * Zero or less means the length is unknown.
         */
        private long mSourceFileExpectedLength;

        private FileStatus mSourceFileStatus;

        /**
         * Left at 0 unless set; ArchiveReadStage ignores non-positive values and keeps its own
         * default.
         */
        private long mMaxDataWaitMillis;

        private File mOutputDirectory;

        private Extractor.FileReceiver mOutputFileReceiver;

        private Extractor.Listener mExtractListener;

        private AbstractPipe.OnPipeCallbacks mPipeListener;


        public PipelineBuilder withDataProcessor(DataProcessor dataProcessor) {
            mDataProcessor = dataProcessor;
            return this;
        }


        public PipelineBuilder withSourceFile(File sourceFile) {
            mSourceFile = sourceFile;
            return this;
        }


        public PipelineBuilder withSourceFileExpectedLength(long expectedLength) {
            mSourceFileExpectedLength = expectedLength;
            return this;
        }

        public PipelineBuilder withSourceFileStatus(FileStatus fileStatus) {
            mSourceFileStatus = fileStatus;
            return this;
        }

        public PipelineBuilder withSourceFileMaxDataWaitMillis(long maxDataWaitMillis) {
            mMaxDataWaitMillis = maxDataWaitMillis;
            return this;
        }


        public PipelineBuilder withOutputDirectory(File outputDirectory) {
            mOutputDirectory = outputDirectory;
            return this;
        }

        public PipelineBuilder withOutputFileReceiver(Extractor.FileReceiver fileReceiver) {
            mOutputFileReceiver = fileReceiver;
            return this;
        }

        public PipelineBuilder withExtractListener(Extractor.Listener extractListener) {
            mExtractListener = extractListener;
            return this;
        }


        public PipelineBuilder withPipeListener(AbstractPipe.OnPipeCallbacks pipeListener) {
            mPipeListener = pipeListener;
            return this;
        }


        /**
         * Requires a DataProcessor, a source file, an extract listener, and exactly one of output
         * directory or file receiver. A missing pipe listener is replaced by a no-op one. Any
         * failure throws IllegalStateException before a pipe or stream is opened.
         */
        private void validateAndInit() {
            if (mDataProcessor == null) {
                throw new IllegalStateException("dataProcessor must be non null");
            }

            if (mSourceFile == null) {
                throw new IllegalStateException("sourceFile must be non null");
            }

            if (mExtractListener == null) {
                throw new IllegalStateException("extractListener must be non null");
            }

            if (mPipeListener == null) {
                Log.warn("no pipe listener attached, using no-op listener");
                mPipeListener = new AbstractPipe.OnPipeCallbacksSupport();
            }

            if (mOutputDirectory != null && mOutputFileReceiver != null) {
                throw new IllegalStateException("Both output directory and file receiver cannot be set");
            } else if (mOutputDirectory != null) {
                // Read/write permission is checked only for a directory this call creates.
                if (!mOutputDirectory.exists()) {
                    boolean directoryCreated = mOutputDirectory.mkdirs();
                    if (!directoryCreated) {
                        throw new IllegalStateException("unable to create output directory: " + mOutputDirectory);
                    } else {
                        if (!mOutputDirectory.canWrite() || !mOutputDirectory.canRead()) {
                            throw new IllegalStateException("no read/write permission to output directory: " + mOutputDirectory);
                        }
                    }
                }
            } else if (mOutputFileReceiver == null) {
                throw new IllegalStateException("Either output directory or file receiver must be set");
            }

            // With neither a length nor a status, the read stage stops at the first end of stream,
            // so the whole file must already be on disk.
            if (mSourceFileExpectedLength <= 0 && mSourceFileStatus == null) {
                Log.warn("unknown source file length and no file status, file must be locally present");
            }

            Log.debug(
                "creating pipeline from sourceFile: %s, sourceFileExpectedLength: %d, outputDirectory: %s",
                mSourceFile, mSourceFileExpectedLength, mOutputDirectory
            );
        }


        public AbstractPipe[] build() throws IOException {
            validateAndInit();

            // The pipe connects the two stages: the read stage writes to its sink, and the extract
            // stage reads from its source.
            Pipe pipe = Pipe.open();
            Pipe.SinkChannel pipeSink = pipe.sink();
            Pipe.SourceChannel pipeSource = pipe.source();

            FileInputStream sourceStream;
            try {
                sourceStream = new FileInputStream(mSourceFile);
            } catch (IOException e) {
                // Closes the already-open pipe channels before rethrowing, so a source file that
                // cannot be opened leaves nothing open.
                pipeSink.close();
                pipeSource.close();
                throw e;
            }

            ArchiveReadStage readStage = new ArchiveReadStage(
                sourceStream,
                Channels.newOutputStream(pipeSink),
                mDataProcessor
            );
            readStage.setExpectedLength(mSourceFileExpectedLength);
            readStage.setFileStatus(mSourceFileStatus);
            readStage.setMaxDataWaitMillis(mMaxDataWaitMillis);
            readStage.pipeListener = mPipeListener;

            // If no receiver was given, validation guarantees an output directory, so extracted
            // files are written under it.
            Extractor.FileReceiver outputFileReceiver = mOutputFileReceiver != null
                ? mOutputFileReceiver
                : new Extractor.FileSystemFileReceiver(mOutputDirectory);

            // The processed stream is always read as a tar archive.
            Extractor tarExtractor = new Untar();
            tarExtractor.setListener(mExtractListener);

            ArchiveExtractStage archiveExtractStage = new ArchiveExtractStage(
                tarExtractor,
                Channels.newInputStream(pipeSource),
                outputFileReceiver);
            archiveExtractStage.pipeListener = mPipeListener;

            // The order is read stage, then extract stage. Each call builds new streams and a new
            // pipe, and the stages are single-use because process() closes their streams.
            return new AbstractPipe[]{readStage, archiveExtractStage};
        }


        public PipelineProcessor execute() throws IOException, ExecutionException, InterruptedException {
            // Validates and runs in one step, so validation errors surface here as
            // IllegalStateException.
            return PipelineProcessor.execute(build());
        }
    }
}
