/*
 * Extracts an archive from a source file into a directory through a PipelineProcessor, and records
 * progress in a JSON state file inside that directory so a later run can skip work already done.
 * startExtracting loads the saved state, replays every recorded path to the listener, and then
 * either reports success at once (saved state is finished) or builds the pipeline. The extractor
 * callbacks update mExtractedFiles and rewrite the state file after each file, and listener calls
 * are posted to a Handler bound to the constructing thread. The source size from setSourceFileSize
 * is read when startExtracting builds the pipeline, and setListener must run before any posted
 * notification, since mListener is used without a null check. cancel sets a volatile flag that
 * silences all later callbacks and shuts the pipeline down.
 */
package fi.selbenix.maggio.reader.loading;

import android.os.Handler;

import androidx.core.util.AtomicFile;

import fi.selbenix.common.Assertions;
import fi.selbenix.common.Log;
import fi.selbenix.common.extraction.Extractor;
import fi.selbenix.maggio.reader.loading.pipeline.FileStatus;
import fi.selbenix.maggio.reader.loading.pipeline.PipelineProcessor;
import fi.selbenix.maggio.reader.util.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArchiveExtractor {

    /**
     * Keys of the state file; saveExtractionState writes both and loadExtractionState reads both.
     */
    private static String KEY_EXTRACTED_PATHS = "extracted_paths";
    private static String KEY_FINISHED = "finished";

    public interface Listener {

        /**
         * Called when a new file has been extracted.
         *
         * @param extractor    the ArchiveExtractor that triggered the callback.
         * @param relativePath path of the extracted file relative to the output (extraction)
         *                     directory.
         */
        void onExtractedFile(ArchiveExtractor extractor, String relativePath);

        void onExtractionFailed(ArchiveExtractor extractor, Exception e);

        void onExtractionSucceeded(ArchiveExtractor extractor);
    }

    /**
     * Volatile because cancel may run on a different thread from the extractor callbacks and
     * posted runnables that read it.
     */
    private volatile boolean mCancelled;
    private File mExtractionDirectory;
    /**
     * Set only by extractionSucceeded or by a loaded state; once saved as true, the next
     * startExtracting skips the pipeline.
     */
    private boolean mFinished;
    private Listener mListener;
    /**
     * Handed to the pipeline as the source file status; its totalFileSize comes from
     * setSourceFileSize, and its monitor is what noteBytesAreReadableFromSourceFile signals.
     */
    private final FileStatus mInputFileStatus = new FileStatus();
    private PipelineProcessor mArchiveProcessor;

    private Extractor.Listener mExtractorListener = new Extractor.Listener() {

        @Override
        public void onComplete(Extractor extractor, boolean success) {

            Log.debug("extraction completed, success: " + success);

            // After cancel neither success nor failure is reported, and the state is not marked
            // finished.
            if (mCancelled) {
                return;
            }

            if (success) {
                extractionSucceeded();
            } else {
                Log.error("Extraction failed");
                failedWithError(null);
            }
        }

        @Override
        public void onExtractedFile(String relativePath) {

            Log.debug("onExtractedFile: " + relativePath);

            // Keeps each path once when a file is extracted again, for example after a size
            // mismatch.
            if (!mExtractedFiles.contains(relativePath)) {
                mExtractedFiles.add(relativePath);
            }

            // Saving after every file lets an interrupted extraction resume from the last
            // completed file.
            saveExtractionState();
            notifyListenerExtractedFile(relativePath);
        }

        @Override
        public boolean shouldExtractFile(String relativePath, long length) {

            // Skips a file only when it is recorded, exists on disk and has the archive's length;
            // recorded, 1000 bytes on disk, 1200 in the archive returns true and re-extracts it,
            // and a recorded but missing file is logged and extracted again.
            if (mExtractedFiles.contains(relativePath)) {

                File file = new File(mExtractionDirectory, relativePath);

                if (file.exists()) {

                    long fileLength = file.length();

                    if (fileLength == length) {
                        return false;
                    } else {
                        Log.warn("File '" + relativePath + "' is on disk but sizes don't match: "
                                + "on disk :" + fileLength + ", in archive " + length + ".");
                        return true;
                    }
                } else {
                    Log.error("File '" + relativePath + "' is in mExtractedFiles but can't be found on disk.");
                }
            }

            return true;
        }
    };

    private PipelineProcessor.AbstractPipe.OnPipeCallbacks mStageListener =
            new PipelineProcessor.AbstractPipe.OnPipeCallbacksSupport() {

                @Override
                public void onPipeError(PipelineProcessor.AbstractPipe pipe,
                                        PipelineProcessor.AbstractPipe.Result result) {
                    Log.error(String.format("archive pipeline stage has failed, stage: %s, result: %s",
                            pipe, result.exception));

                    // Wraps the stage's exception so listeners get one from the failing stage.
                    failedWithError(new Exception(result.exception));
                }
            };

    /**
     * Relative paths in the order they were extracted; filled from the state file and the
     * extractor callbacks, and cleared on failure.
     */
    private ArrayList<String> mExtractedFiles = new ArrayList<>();
    private Handler mCallbackHandler;

    public ArchiveExtractor() {

        // The no-argument Handler uses the current thread's Looper, so the constructing thread
        // must have one and all listener calls run on it.
        mCallbackHandler = new Handler();
    }

    public void cancel() {
        Log.debug("canceling archive extraction");

        mCancelled = true;

        if (mArchiveProcessor != null) {
            mArchiveProcessor.shutdown(true);
        }
    }

    private String extractionStateFilePath() {
        // The state file sits inside the extraction directory, so mExtractionDirectory must be set
        // first, as startExtracting does.
        return mExtractionDirectory + File.separator + "_ExtractionState.json";
    }

    // Wakes up any reader waiting on the source file status for more data.
    public void noteBytesAreReadableFromSourceFile() {
        // Holding the monitor is required for notifyAll, otherwise it throws
        // IllegalMonitorStateException.
        synchronized (mInputFileStatus) {
            mInputFileStatus.notifyAll();
        }
    }

    private void extractionSucceeded() {

        Assertions.assertNotMainThread();

        // Set before saving so the written state records completion.
        mFinished = true;
        saveExtractionState();
        notifyListenerSucceeded();
    }

    private void failedWithError(final Exception e) {

        // The pipeline is shut down even when cancelled; only the clearing and notification are
        // skipped.
        if (mArchiveProcessor != null) {
            mArchiveProcessor.shutdown(true);
        }

        if (mCancelled) {
            return;
        }

        // Only the in-memory list is cleared; the state file keeps its last saved contents.
        mExtractedFiles.clear();
        notifyListenerExtractionFailed(e);
    }

    private void loadExtractionState() {

        String path = extractionStateFilePath();
        FileInputStream inputStream = null;

        try {

            inputStream = new FileInputStream(path);
            byte[] data = new byte[inputStream.available()];
            inputStream.read(data);
            inputStream.close();

            String jsonString = new String(data);
            JSONObject json = new JSONObject(jsonString);

            Log.debug("loaded existing extraction state from path: " + path);

            // mFinished is assigned before the path array is read, so a state without the array
            // leaves mFinished set and no paths loaded.
            mFinished = json.getBoolean(KEY_FINISHED);

            JSONArray fileArray = json.getJSONArray(KEY_EXTRACTED_PATHS);

            for (int i = 0; i < fileArray.length(); i++) {
                String filePath = fileArray.getString(i);
                mExtractedFiles.add(filePath);
            }

        } catch (FileNotFoundException e) {
            Log.debug("file not found: " + path);
        } catch (IOException e) {
            Log.error("Failed reading extraction state file", e);
        } catch (JSONException e) {
            Log.error("Failed parsing extraction state JSON", e);
        } finally {
            // Covers the paths where an exception skipped the close above.
            IOUtils.closeSilently(inputStream);
        }
    }

    private void notifyListenerExtractedFile(final String relativePath) {

        mCallbackHandler.post(new Runnable() {

            @Override
            public void run() {

                // Checked when the runnable runs, so notifications queued before cancel are
                // dropped.
                if (mCancelled) {
                    return;
                }

                mListener.onExtractedFile(ArchiveExtractor.this, relativePath);
            }
        });
    }

    private void notifyListenerExtractionFailed(final Exception e) {

        mCallbackHandler.post(new Runnable() {

            @Override
            public void run() {

                if (mCancelled) {
                    return;
                }

                mListener.onExtractionFailed(ArchiveExtractor.this, e);
            }
        });
    }

    private void notifyListenerSucceeded() {

        // Checked here and again inside the runnable, since cancel can happen between posting and
        // running.
        if (mCancelled) {
            return;
        }

        mCallbackHandler.post(new Runnable() {

            @Override
            public void run() {

                if (mCancelled) {
                    return;
                }

                Log.debug("Extraction complete");
                mListener.onExtractionSucceeded(ArchiveExtractor.this);
            }
        });
    }

    private void saveExtractionState() {

        Assertions.assertNotMainThread();

        JSONObject json = new JSONObject();

        try {

            json.put(KEY_FINISHED, mFinished);

            JSONArray fileArray = new JSONArray();

            for (String fileName : mExtractedFiles) {
                fileArray.put(fileName);
            }

            json.put(KEY_EXTRACTED_PATHS, fileArray);

        } catch (JSONException e) {
            Log.error("Failed creating extraction state JSON", e);
            return;
        }

        String path = extractionStateFilePath();
        // getBytes and the new String in loadExtractionState both use the platform default
        // charset, so the two match.
        byte[] data = json.toString().getBytes();

        AtomicFile atomicFile = new AtomicFile(new File(path));
        FileOutputStream fileStream = null;

        try {
            fileStream = atomicFile.startWrite();
            fileStream.write(data);
            atomicFile.finishWrite(fileStream);
        } catch (IOException e) {
            Log.error("Failed saving extraction state to disk", e);
            // The failure is only logged; extraction goes on without this state being saved.
            IOUtils.failSilently(atomicFile, fileStream);
        }
    }

    /**
     * Set the callback listener for this extractor.
     *
     * @param listener the listener to report events.
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Size must be positive and can only be set once: 5000 then 5000 again is accepted, 5000 then
     * 6000 throws IllegalStateException.
     */
    public void setSourceFileSize(long bytes) {
        if (bytes <= 0) {
            throw new IllegalArgumentException("File size must be positive");
        }

        if (mInputFileStatus.totalFileSize > 0 && mInputFileStatus.totalFileSize != bytes) {
            throw new IllegalStateException("Source file size cannot be changed after being set");
        }

        mInputFileStatus.totalFileSize = bytes;
    }

    public void startExtracting(File sourceFile, File extractionDirectory, DataProcessor dataProcessor) {

        Log.debug(String.format(Locale.US, "startExtractingFile: sourceFile: %s, extractionDirectory: %s, bytes on disk: %d, download size: %d",
                sourceFile, extractionDirectory, sourceFile.length(), mInputFileStatus.totalFileSize));

        mExtractionDirectory = extractionDirectory;
        loadExtractionState();

        // Posted before the pipeline exists, so replayed paths reach the listener ahead of newly
        // extracted ones.
        for (String path : mExtractedFiles) {
            notifyListenerExtractedFile(path);
        }

        if (mFinished) {
            Log.debug("extraction fully completed from previous extraction");
            notifyListenerSucceeded();
        } else {
            try {
                mArchiveProcessor = new PipelineProcessor.PipelineBuilder()
                        .withDataProcessor(dataProcessor)
                        .withOutputDirectory(extractionDirectory)
                        .withSourceFile(sourceFile)
                        .withSourceFileStatus(mInputFileStatus)
                        .withSourceFileExpectedLength(mInputFileStatus.totalFileSize)
                        .withSourceFileMaxDataWaitMillis(60 * 1000L)
                        .withExtractListener(mExtractorListener)
                        .withPipeListener(mStageListener)
                        .execute();
            } catch (Exception e) {
                Log.error("unexpected error while starting archive pipeline", e);
                // Errors while building the pipeline are reported through the same failure path as
                // stage errors.
                failedWithError(new Exception(e));
            }
        }
    }

}
