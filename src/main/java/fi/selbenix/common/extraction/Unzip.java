/*
 * Wraps the stream in a ZipInputStream and presents each of its entries as a CompressedEntry. read
 * and close both go through the zip stream, so read returns the current entry's uncompressed bytes
 * and stops at that entry's end.
 */
package fi.selbenix.common.extraction;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts zip archives.
 */
public class Unzip extends Extractor {
    @Override
    public CompressedInputStream getCompressedStream(InputStream is) {
        final ZipInputStream zipStream = new ZipInputStream(is);
        return new CompressedInputStream(is) {
            @Override
            public CompressedEntry getNextEntry() throws IOException {
                // ZipInputStream.getNextEntry closes the current entry, skipping its unread data,
                // and returns null when there are no more entries.
                final ZipEntry entry = zipStream.getNextEntry();
                if (entry == null) {
                    return null;
                }
                return new CompressedEntry() {
                    @Override
                    public String getRelativePath() {
                        return entry.getName();
                    }

                    @Override
                    public boolean isDirectory() {
                        return entry.isDirectory();
                    }

                    @Override
                    public long getSize() {
                        // ZipEntry.getSize gives -1 when the size is not known from the entry's
                        // local header.
                        return entry.getSize();
                    }
                };
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                return zipStream.read(buffer, offset, length);
            }

            @Override
            public void close() throws IOException {
                zipStream.close();
            }
        };
    }
}
