package fi.selbenix.maggio.reader.util;

import androidx.core.util.AtomicFile;

import fi.selbenix.common.Log;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;

public class IOUtils {
    /**
     * Closes the stream, logging instead of throwing. A null stream is ignored.
     */
    public static void closeSilently(final Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Log.warn(e);
        }
    }

    /**
     * Abandons a write to the atomic file, so the file keeps its earlier contents. A null stream
     * is ignored.
     */
    public static void failSilently(final AtomicFile atomicFile, final FileOutputStream stream) {
        if (atomicFile == null || stream == null) {
            return;
        }
        atomicFile.failWrite(stream);
    }
}
