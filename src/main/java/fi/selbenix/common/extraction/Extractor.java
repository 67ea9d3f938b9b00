/*
 * Unpacks the entries of a compressed stream and hands each one to a receiver, optionally filtered
 * and observed by a listener. A subclass supplies getCompressedStream, which wraps the raw input
 * in a CompressedInputStream that yields entries and the bytes of the current entry. The extract
 * overloads report start, run extractInternal, then report the outcome. extractInternal calls
 * prepareReceiving once, then for each entry either foundDirectory, or beginReceivingFile,
 * repeated takeEphemeralFileData and endReceivingFile. FileSystemFileReceiver writes each file to
 * a temporary file beside its target and renames it into place, rejecting paths that resolve
 * outside its base directory.
 */
package fi.selbenix.common.extraction;

import fi.selbenix.common.Assertions;
import fi.selbenix.common.Log;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public abstract class Extractor {
    /**
     * When null, every file entry is extracted and no callbacks are made.
     */
    private Listener mListener;

    public abstract CompressedInputStream getCompressedStream(InputStream is);

    public abstract static class CompressedEntry {
        public abstract String getRelativePath();

        /**
         * Takes the text after the last platform separator, so with '/' as separator
         * "docs/img/a.png" gives "a.png" and a path with no separator is returned whole.
         */
        public String getFileName() {
            final String relativePath = getRelativePath();
            final int lastSlash = relativePath.lastIndexOf(File.separatorChar);
            return lastSlash == -1 ? relativePath : relativePath.substring(lastSlash + 1);
        }

        public abstract boolean isDirectory();

        public abstract long getSize();
    }

    public abstract static class CompressedInputStream implements Closeable {
        public CompressedInputStream(InputStream inputStream) {
        }

        /**
         * extractInternal treats a null result as the end of the stream, and a -1 from read as the
         * end of the current entry's data.
         */
        public abstract CompressedEntry getNextEntry() throws IOException;

        public abstract int read(byte[] buffer, int offset, int length) throws IOException;

        @Override
        public abstract void close() throws IOException;
    }

    /**
     * Sizes both the per-file read buffer and the BufferedOutputStream used by
     * FileSystemFileReceiver.
     */
    private static final int BUFFER_MAX = 8192;

    /**
     * Returns false if the receiver refuses to prepare, any receiver call returns false, or the
     * stream throws IOException; true only after the last entry is handled. The raw stream is
     * closed directly when preparation fails, because it has not yet been wrapped.
     */
    private boolean extractInternal(InputStream prunedStream, FileReceiver fileReceiver) {
        if (!fileReceiver.prepareReceiving()) {
            IOUtils.closeQuietly(prunedStream);
            return false;
        }
        final CompressedInputStream compressedStream = getCompressedStream(prunedStream);
        // Set while a file is open in the receiver, so the finally block knows whether a partial
        // file must be discarded.
        boolean receivingFile = false;
        try {
        // The label lets the inner read loop move straight to the next entry once a file's data is
        // exhausted.
        entry:
            while (true) {
                CompressedEntry entry = compressedStream.getNextEntry();
                if (entry == null) {
                    Log.verbose("no more entries in stream");
                    break entry;
                }
                String filename = entry.getRelativePath();
                if (!entry.isDirectory()) {
                    // A skipped entry is never passed to the receiver and produces no
                    // onExtractedFile call.
                    if (!shouldExtractFileEntry(entry)) {
                        Log.debug("Skipping file '" + entry.getRelativePath() + "'.");
                        continue;
                    }
                    Log.debug("Extracting file '" + entry.getRelativePath() + "'.");

                    if (!fileReceiver.beginReceivingFile(filename)) {
                        return false;
                    }
                    receivingFile = true;

                    // The same buffer is refilled on every read, so a receiver must use or copy
                    // the bytes before takeEphemeralFileData returns.
                    byte[] buffer = new byte[BUFFER_MAX];
                    while (true) {
                        int sizeRead = compressedStream.read(buffer, 0, BUFFER_MAX);
                        if (sizeRead == -1) {
                            // Cleared before endReceivingFile so a failed end is not aborted again
                            // in the finally block; FileSystemFileReceiver cleans up after its own
                            // close failure.
                            receivingFile = false;
                            if (!fileReceiver.endReceivingFile()) {
                                return false;
                            }
                            notifyListenerOnExtractedFile(filename);
                            continue entry;
                        }
                        if (!fileReceiver.takeEphemeralFileData(buffer, 0, sizeRead)) {
                            return false;
                        }
                    }
                } else {
                    // Directory entries bypass the listener filter and are always offered to the
                    // receiver.
                    if (!fileReceiver.foundDirectory(filename)) {
                        return false;
                    }
                }
            }
        } catch (IOException e) {
            Log.error("Extract failed: " + e.getMessage(), e);
            return false;
        } finally {
            // Runs on every exit, including the early false returns inside the loop.
            IOUtils.closeQuietly(compressedStream);
            // Only reached when data writing failed mid-file or an IOException interrupted it;
            // other receiver types get no abort call.
            if (receivingFile && fileReceiver instanceof FileSystemFileReceiver) {
                ((FileSystemFileReceiver) fileReceiver).abortReceivingFile();
            }
        }
        return true;
    }

    private void notifyListenerOnComplete(Extractor extractor, boolean success) {
        if (mListener != null) {
            mListener.onComplete(extractor, success);
        }
    }

    private void notifyListenerOnExtractedFile(String filename) {
        if (mListener != null) {
            mListener.onExtractedFile(filename);
        }
    }

    private void notifyListenerOnStart() {
        if (mListener != null) {
            mListener.onStart();
        }
    }

    private boolean shouldExtractFileEntry(CompressedEntry entry) {
        if (mListener != null) {
            final String name = entry.getRelativePath();
            final long size = entry.getSize();
            return mListener.shouldExtractFile(name, size);
        }
        return true;
    }

    /**
     * If the file cannot be opened, false is returned without any onStart or onComplete callback.
     */
    public boolean extract(File compressedFile, final File destinationDir) {
        FileInputStream prunedStream;
        try {
            prunedStream = new FileInputStream(compressedFile);
        } catch (IOException e) {
            Log.error(e);
            return false;
        }
        return extract(prunedStream, destinationDir);
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * Every callback has a default, so a subclass overrides only the ones it needs.
     */
    public abstract static class Listener {
        /**
         * Called when the extraction starts.
         */
        public void onStart() {
        }

        /**
         * Called for each file entry before it is extracted.
         *
         * @param filename Filename relative to the base directory of the entries in this compressed
         *                 file.
         * @param size     bytes of this file
         * @return true if file should be extracted
         */
        public boolean shouldExtractFile(String filename, long size) {
            return true;
        }

        /**
         * Called after file extraction has been completed.
         *
         * @param filename Filename of file being extracted. Relative to the base directory of the
         *                 entries in this compressed file.
         */
        public void onExtractedFile(String filename) {
        }

        /**
         * Called after extraction has been completed.
         *
         * @param success true if successfully completed
         */
        public void onComplete(Extractor extractor, boolean success) {
        }
    }

    /**
     * Call order is prepareReceiving once, then per file beginReceivingFile, zero or more
     * takeEphemeralFileData and endReceivingFile, with foundDirectory for directory entries; any
     * false return stops extraction.
     */
    public interface FileReceiver {
        boolean prepareReceiving();

        boolean beginReceivingFile(String relativePathFile);

        boolean takeEphemeralFileData(final byte[] ephemeralFileData, int destPos, int length);

        boolean endReceivingFile();

        boolean foundDirectory(String relativePathDirectory);
    }

    public static class FileSystemFileReceiver implements FileReceiver {
        /**
         * Root that every entry path is resolved against and must stay inside.
         */
        public final File mDestinationBaseDir;

        /**
         * The three fields below are non-null only while a file is being received, between
         * beginReceivingFile and endReceivingFile or abortReceivingFile.
         */
        public File mTempFile = null;
        public File mDestinationFile = null;
        public BufferedOutputStream mFileOutputStream = null;

        public FileSystemFileReceiver(final File destinationDir)
        {
            mDestinationBaseDir = destinationDir;
        }

        @Override
        public boolean prepareReceiving() {

            // first, ensure destination exists
            if (mDestinationBaseDir.exists() && mDestinationBaseDir.isFile()) {
                Log.error("Cannot extract to destination - path exists and is a file: "
                        + mDestinationBaseDir);
                return false;
            }

            // mkdirs also creates missing parents; an existing directory passes without change.
            if (!mDestinationBaseDir.exists() && !mDestinationBaseDir.mkdirs()) {
                Log.error("Couldn't create destination directory at " + mDestinationBaseDir);
                return false;
            }

            Log.debug("Extracting to " + mDestinationBaseDir);

            return true;
        }

        @Override
        public boolean beginReceivingFile(final String relativePathFile) {

            // These checks require the previous file to have been ended or aborted first.
            Assertions.assertTrue(mTempFile == null);
            Assertions.assertTrue(mDestinationFile == null);
            Assertions.assertTrue(mFileOutputStream == null);

            // The relative path is joined to the base and then checked in canonical form, so an
            // entry such as "../x" is refused before anything is created.
            File candidate = new File(mDestinationBaseDir, relativePathFile);
            if (!isInsideBaseDir(candidate)) {
                Log.error("Entry is outside of the destination directory: " + relativePathFile);
                return false;
            }
            mDestinationFile = candidate;
            File destinationDirectory = mDestinationFile.getParentFile();
            if (!createDirectoriesIfNeeded(destinationDirectory)) {
                Log.error("Could not create directory: " + destinationDirectory.getAbsolutePath());
                return false;
            }

            String destinationFileRoot = mDestinationFile.getName();
            try {
                // The temporary file sits in the target directory, so the final renameTo stays
                // within one directory; a null suffix gives the default ".tmp".
                mTempFile = File.createTempFile(destinationFileRoot + "-", null,
                        destinationDirectory);
                mFileOutputStream = new BufferedOutputStream(new FileOutputStream(mTempFile), BUFFER_MAX);
            } catch (IOException e) {
                Log.error("Couldn't create temp file", e);
                return false;
            }

            return true;
        }

        @Override
        public boolean takeEphemeralFileData(final byte[] ephemeralFileData, int destPos, int length) {

            Assertions.assertTrue(mFileOutputStream != null);

            try {
                mFileOutputStream.write(ephemeralFileData, destPos, length);
            } catch (IOException e) {
                Log.error("Couldn't create write data to file", e);
                return false;
            }

            return true;
        }

        @Override
        public boolean endReceivingFile() {

            Assertions.assertTrue(mFileOutputStream != null);
            Assertions.assertTrue(mDestinationFile != null);

            // flush and close the file stream
            try {
                // Closing also flushes any buffered bytes; on failure the temporary file is
                // deleted.
                mFileOutputStream.close();
            } catch (IOException e) {
                Log.error("Couldn't write file: " + mDestinationFile, e);
                abortReceivingFile();
                return false;
            }

            // delete/rename the file
            mDestinationFile.delete();

            // State is cleared before the rename so the receiver accepts the next file even if the
            // rename fails; the earlier delete removes any existing destination so renameTo can
            // take its name.
            File tempFile = mTempFile;
            File destinationFile = mDestinationFile;

            mTempFile = null;
            mDestinationFile = null;
            mFileOutputStream = null;

            // tempFile may be null only if state was changed from outside, since the fields are
            // public.
            if (tempFile != null && !tempFile.renameTo(destinationFile)) {
                Log.error(String.format("failed to rename %s -> %s, exiting extractInternal",
                        tempFile, destinationFile));
                return false;
            }

            return true;
        }

        @Override
        public boolean foundDirectory(final String relativeDirectory) {

            // A directory must not arrive while a file is still open.
            Assertions.assertTrue(mTempFile == null);
            Assertions.assertTrue(mDestinationFile == null);
            Assertions.assertTrue(mFileOutputStream == null);

            File dest = new File(mDestinationBaseDir, relativeDirectory);
            if (!isInsideBaseDir(dest)) {
                Log.error("Entry is outside of the destination directory: " + relativeDirectory);
                return false;
            }
            if (!dest.exists()) {
                if (!dest.mkdirs()) {
                    Log.error("Couldn't create destination directory for file: " + dest);
                    return false;
                }
            }

            return true;
        }

        // Rejects entries whose path escapes the destination directory (e.g. via "..").
        private boolean isInsideBaseDir(File file) {
            try {
                // Canonical paths resolve ".." and symbolic links. Appending the separator stops a
                // sibling matching by prefix: with base "/out", "/out2/f" does not start with
                // "/out/" and is rejected, while "/out/a/f" is accepted.
                String basePath = mDestinationBaseDir.getCanonicalPath();
                String filePath = file.getCanonicalPath();
                return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
            } catch (IOException e) {
                Log.error("Couldn't resolve path: " + file, e);
                return false;
            }
        }

        /**
         * Discards the partial output: closes the stream quietly, deletes the temporary file and
         * resets state; the destination file is left untouched.
         */
        private void abortReceivingFile() {
            IOUtils.closeQuietly(mFileOutputStream);
            if (mTempFile != null) {
                mTempFile.delete();
            }
            mTempFile = null;
            mDestinationFile = null;
            mFileOutputStream = null;
        }

        private static boolean createDirectoriesIfNeeded(File destinationDirectory) {
            return (destinationDirectory.exists() || destinationDirectory.mkdirs());
        }
    }

    /**
     * Convenience form that writes entries to disk under destinationDir.
     */
    public boolean extract(final InputStream prunedStream, final File destinationDir) {
        return extract(prunedStream, new FileSystemFileReceiver(destinationDir));
    }

    /**
     * onStart is called before any receiver call, and onComplete receives the same result that is
     * returned.
     */
    public boolean extract(final InputStream prunedStream, FileReceiver fileReceiver) {
        notifyListenerOnStart();
        boolean isSuccess = extractInternal(prunedStream, fileReceiver);
        notifyListenerOnComplete(this, isSuccess);
        return isSuccess;
    }
}
