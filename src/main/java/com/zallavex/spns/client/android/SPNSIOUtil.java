/*
 * File helpers for creating directories, reading a whole stream into memory and extracting a zip
 * response into a directory. unpackZip creates the target directory and checks that each entry's
 * canonical path stays inside it. Only then does it write the entry, creating parent directories
 * as needed.
 */
package com.zallavex.spns.client.android;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SPNSIOUtil {

    /**
     * mkdirs also returns false for a path that already exists, so that case is handled first. An
     * existing path is accepted even if it is a plain file.
     */
    public static void createDirectory(String path) throws IOException {
        File directory = new File(path);
        if (directory.exists()) {
            return;
        }

        if (!directory.mkdirs()) {
            throw new IOException("Failed to create directory: " + directory);
        }
    }

    /**
     * Copies in 4 KiB chunks until read returns -1, and an empty stream yields a zero-length
     * array. The input stream is not closed here; the caller owns it.
     */
    public static byte[] getBytesFromStream(InputStream inputStream) throws IOException {
        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            int BUFFER_SIZE = 4 * 1024;

            byte[] data = new byte[BUFFER_SIZE];

            int count;
            while ((count = inputStream.read(data, 0, BUFFER_SIZE)) != -1) {
                outputStream.write(data, 0, count);
            }

            outputStream.flush();
            return outputStream.toByteArray();
        }
    }

    public static void unpackZip(HttpURLConnection conn, String directoryPath) throws IOException {
        // Closing the zip stream also closes the connection's input stream.
        try (ZipInputStream zipStream = new ZipInputStream(new BufferedInputStream(conn.getInputStream()))) {
            createDirectory(directoryPath);

            if (SPNSLog.LOG_ENABLED) {
                String.format(Locale.ROOT, "Unpacking zip content to: %s", directoryPath);
            }

            // The canonical target is resolved once, after the directory exists, so each entry can
            // be compared against it.
            String canonicalDirectory = new File(directoryPath).getCanonicalPath();

            ZipEntry zipEntry;
            while ((zipEntry = zipStream.getNextEntry()) != null) {
                String filePath = directoryPath + File.separator + zipEntry.getName();

                // Reject entries that would resolve outside the target directory.
                String canonicalEntryPath = new File(filePath).getCanonicalPath();
                // The equality case allows an entry that resolves to the target itself. The
                // separator suffix stops a sibling such as /data/out2 from passing as inside
                // /data/out.
                if (!canonicalEntryPath.equals(canonicalDirectory)
                        && !canonicalEntryPath.startsWith(canonicalDirectory + File.separator)) {
                    throw new IOException("Zip entry is outside of the target directory: " + zipEntry.getName());
                }

                if (zipEntry.isDirectory()) {
                    createDirectory(filePath);
                } else {
                    // The parent is created because a file entry can arrive without a separate
                    // entry for its directory.
                    createDirectory(new File(filePath).getParent());
                    try (FileOutputStream fileStream = new FileOutputStream(filePath)) {
                        int BUFFER_SIZE = 4 * 1024;

                        byte[] data = new byte[BUFFER_SIZE];

                        int readBytes;
                        // For a ZipInputStream, read returns -1 at the end of the current entry,
                        // so this loop copies exactly one entry.
                        while ((readBytes = zipStream.read(data)) != -1) {
                            fileStream.write(data, 0, readBytes);
                        }
                    }

                    zipStream.closeEntry();
                }
            }
        }
    }
}
