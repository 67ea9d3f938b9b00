/*
 * Stands for one caller's share of a shared download. start records the listener and hands it to
 * the start function, while cancel marks the share cancelled and then gives the share to the
 * cancel function. Both functions are set from outside and may be null, in which case each call
 * does only the recording.
 */
package fi.selbenix.richiefetch.download;

/**
 * One caller's share of a download that several callers need; its owner runs the shared download
 * and copies the result to this download's destination.
 */
public class DeduplicatedFileDownload implements IFileDownload {
    public interface StartFunction {
        void start(FileDownloadListener listener);
    }

    public interface CancelFunction {
        void cancel(DeduplicatedFileDownload download);
    }

    FileDownloadListener mListener;
    private final String mDestinationPath;
    private StartFunction mStartFunction;
    private CancelFunction mCancelFunction;
    /**
     * Volatile, so a cancel on one thread is seen by isCancelled on another.
     */
    private volatile boolean mCancelled = false;

    public DeduplicatedFileDownload(String destinationPath) {
        this.mDestinationPath = destinationPath;
    }

    public void setStartFunction(StartFunction startFunction) {
        mStartFunction = startFunction;
    }

    public void setCancelFunction(CancelFunction cancelFunction) {
        mCancelFunction = cancelFunction;
    }

    public String destinationPath() {
        return mDestinationPath;
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    @Override
    public void start(FileDownloadListener listener) {
        mListener = listener;
        if (mStartFunction != null) {
            mStartFunction.start(listener);
        }
    }

    @Override
    public void cancel() {
        mCancelled = true;
        if (mCancelFunction != null) {
            mCancelFunction.cancel(this);
        }
    }
}
