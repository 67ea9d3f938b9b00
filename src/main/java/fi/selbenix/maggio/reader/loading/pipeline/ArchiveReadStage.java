/*
 * Copies the source stream to the output stream in DEFAULT_BUFFER_SIZE chunks, passes each chunk
 * through the DataProcessor, and appends the bytes from processFinal at the end. When the source
 * may still be growing, a FileStatus supplies its final size. While no bytes are available, the
 * loop waits on that object's monitor, and it stops once bytesRead equals the expected length. The
 * setters must run before process(), which closes both streams when it finishes.
 */
package fi.selbenix.maggio.reader.loading.pipeline;

import android.os.SystemClock;

import fi.selbenix.common.Log;
import fi.selbenix.maggio.reader.loading.DataProcessor;
import fi.selbenix.maggio.reader.util.IOUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

class ArchiveReadStage extends PipelineProcessor.AbstractPipe {

    /**
     * Upper bound for each single wait on the FileStatus monitor; a wait ends sooner if another
     * thread calls notify on that object.
     */
    private static final long DEFAULT_MAX_DATA_WAIT_MILLIS = 10_000;

    private DataProcessor mDataProcessor;

    private InputStream mInputStream;

    private OutputStream mOutputStream;

    /**
     * Zero or less means unknown; a size later set on the FileStatus replaces it.
     */
    private long mExpectedLength;

    private FileStatus mFileStatus;

    private long mMaxDataWaitMillis = DEFAULT_MAX_DATA_WAIT_MILLIS;

    public ArchiveReadStage(InputStream inputStream, OutputStream outputStream, DataProcessor dataProcessor) {
        mInputStream = inputStream;
        mOutputStream = outputStream;
        mDataProcessor = dataProcessor;
    }

    @Override
    public Result process() throws Exception {

        long maxDataWaitMillis = mMaxDataWaitMillis;
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        InputStream inputStream = mInputStream;
        // DataProcessor.process fills this with the offset (index 0) and the length (index 1) of
        // the bytes to write from the array it returns.
        int[] resultArray = new int[2];
        FileStatus fileStatus = mFileStatus;
        long expectedLength = mExpectedLength;
        long bytesRead = 0;
        int consecutiveEmptyDataAnswers = 0;
        long startTimeMillis;

        try {

            // Leaves the loop by break once a positive expected length is reached or end of stream
            // is hit without file status or expected length, by the give-up return, or by an
            // exception.
            while (true) {
                // No data yet: wait until the file status is notified or the max wait time passes
                if (inputStream.available() == 0 && fileStatus != null) {
                    Log.verbose("no data in input stream, waiting for max %d ms, attempt %d", maxDataWaitMillis, consecutiveEmptyDataAnswers);
                    startTimeMillis = SystemClock.uptimeMillis();
                    // wait requires holding this monitor, so the notifying side must synchronize
                    // on the same FileStatus instance.
                    synchronized (fileStatus) {
                        fileStatus.wait(maxDataWaitMillis);
                    }

                    // -1 is the initial value of FileStatus, so only a size that has actually been
                    // set replaces the expected length.
                    if (fileStatus.totalFileSize != -1L) {
                        expectedLength = fileStatus.totalFileSize;
                    }

                    if (inputStream.available() == 0 && expectedLength <= 0L) {
                        // Give up after too many consecutive waits without any data
                        int maxNumConsecutiveWaits = 5;
                        // The fifth consecutive empty wait returns failure, so with the default
                        // 10_000 ms the stage gives up after about 50 seconds with neither data
                        // nor a known size; any wait that brings data or a size resets the count.
                        if (++consecutiveEmptyDataAnswers >= maxNumConsecutiveWaits) {
                            return Result.failure(String.format(Locale.US, "already tried %d times, nothing in input, giving up", consecutiveEmptyDataAnswers));
                        }
                    } else {
                        Log.verbose("data received in %d millis, bytes available: %d", (SystemClock.uptimeMillis() - startTimeMillis), inputStream.available());
                        consecutiveEmptyDataAnswers = 0;
                    }
                }

                int numBytes = inputStream.read(buffer, 0, DEFAULT_BUFFER_SIZE);

                if (numBytes != -1) {
                    bytesRead += numBytes;
                    byte[] processed = mDataProcessor.process(buffer, 0, numBytes, resultArray);
                    mOutputStream.write(processed, resultArray[0], resultArray[1]);
                } else if (fileStatus == null && expectedLength <= 0) {
                    Log.verbose("end of input reached: %d bytes", bytesRead);
                    break;
                }

                if (expectedLength > 0 && bytesRead == expectedLength) {
                    Log.verbose("expected length received: %d", expectedLength);
                    break;
                }
            }

            // Flushes whatever the DataProcessor still holds after the last chunk; null or empty
            // means there is nothing to add.
            buffer = mDataProcessor.processFinal();
            if (buffer != null && buffer.length > 0) {
                mOutputStream.write(buffer, 0, buffer.length);
            }

        } catch (Exception ex) {
            Log.warn("error during read phase", ex);
            return Result.failure(ex);

        } finally {
            IOUtils.closeSilently(mInputStream);
            // When the output is the pipeline's pipe sink, closing it lets the extract stage's
            // reads reach end of stream.
            IOUtils.closeSilently(mOutputStream);
        }

        return Result.success();
    }

    public void setExpectedLength(long expectedLength) {
        mExpectedLength = expectedLength;
    }

    public void setFileStatus(FileStatus fileStatus) {
        Log.debug("FileStatus set: " + fileStatus);
        mFileStatus = fileStatus;
    }

    /**
     * Non-positive values are ignored, so the builder's default of 0 keeps the 10_000 ms default.
     */
    public void setMaxDataWaitMillis(long maxDataWaitMillis) {
        if (maxDataWaitMillis > 0) {
            mMaxDataWaitMillis = maxDataWaitMillis;
        }
    }
}
