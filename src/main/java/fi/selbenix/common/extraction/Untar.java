/*
 * Reads a tar stream block by block. getNextEntry first skips whatever the previous entry left
 * unread, plus its padding. It then reads 512-byte headers until it reaches a regular file or a
 * directory. read returns that entry's bytes until its size is used up. The fields mEntryRemaining
 * and mEntryPadding carry this position from one call to the next, so entries can only be read in
 * order.
 */
package fi.selbenix.common.extraction;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Extracts tar archives (ustar, with GNU long names; pax headers are skipped).
 */
public class Untar extends Extractor {
    /**
     * Headers and data take whole 512-byte blocks, and each entry's data is padded up to a
     * multiple of this.
     */
    private static final int BLOCK_SIZE = 512;

    @Override
    public CompressedInputStream getCompressedStream(final InputStream is) {
        return new CompressedInputStream(is) {
            private final byte[] mHeader = new byte[BLOCK_SIZE];
            // mEntryRemaining counts the current entry's data bytes not yet returned by read.
            // mEntryPadding counts the bytes after them up to the next header.
            private long mEntryRemaining;
            private long mEntryPadding;

            @Override
            public CompressedEntry getNextEntry() throws IOException {
                // This moves the stream to the next header, even when the caller read only part of
                // the previous entry or none of it.
                skip(mEntryRemaining + mEntryPadding);
                mEntryRemaining = 0;
                mEntryPadding = 0;
                String longName = null;
                while (true) {
                    // End of stream, or the all-zero block that ends an archive, makes the listing
                    // end with null.
                    if (!readBlock(mHeader) || isZeroBlock(mHeader)) {
                        return null;
                    }
                    final long size = parseOctal(mHeader, 124, 12);
                    // Worked example: for size 1000, 1000 % 512 = 488, so padding is 512 - 488 =
                    // 24, and data plus padding is 1024. For size 1024 the outer % turns 512 into
                    // 0.
                    final long padding = (BLOCK_SIZE - size % BLOCK_SIZE) % BLOCK_SIZE;
                    final char type = (char) mHeader[156];
                    // A GNU 'L' header's data is the name of the entry that follows. The name is
                    // kept and used for the next header read.
                    if (type == 'L') {
                        final byte[] name = new byte[(int) size];
                        readFully(name, 0, name.length);
                        skip(padding);
                        longName = cString(name, 0, name.length);
                        continue;
                    }
                    // Pax extended ('x') and global ('g') headers are skipped together with their
                    // data.
                    if (type == 'x' || type == 'g') {
                        skip(size + padding);
                        continue;
                    }
                    String name = longName != null ? longName : cString(mHeader, 0, 100);
                    final String prefix = cString(mHeader, 345, 155);
                    // The ustar prefix field is joined to the 100-byte name only when no long name
                    // is pending.
                    if (longName == null && !prefix.isEmpty() && cString(mHeader, 257, 5).equals("ustar")) {
                        name = prefix + "/" + name;
                    }
                    final boolean directory = type == '5' || name.endsWith("/");
                    // Any type other than a regular file ('0' or NUL) or a directory is skipped
                    // with its data, and a pending long name is dropped along with it.
                    if (type != '0' && type != '\0' && !directory) {
                        skip(size + padding);
                        longName = null;
                        continue;
                    }
                    mEntryRemaining = directory ? 0 : size;
                    // A directory gives no readable bytes, so its size and padding all become
                    // padding, which the next getNextEntry call skips.
                    mEntryPadding = directory ? size + padding : padding;
                    final String relativePath = name;
                    return new CompressedEntry() {
                        @Override
                        public String getRelativePath() {
                            return relativePath;
                        }

                        @Override
                        public boolean isDirectory() {
                            return directory;
                        }

                        @Override
                        public long getSize() {
                            return size;
                        }
                    };
                }
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                // Returning -1 at the entry's end stops callers at the entry boundary, before the
                // padding and the next header.
                if (mEntryRemaining <= 0) {
                    return -1;
                }
                // The read is capped at the bytes left in the entry. The cast is safe because the
                // minimum is at most length.
                final int count = is.read(buffer, offset, (int) Math.min(length, mEntryRemaining));
                if (count < 0) {
                    throw new EOFException("Truncated tar entry");
                }
                mEntryRemaining -= count;
                return count;
            }

            @Override
            public void close() throws IOException {
                is.close();
            }

            // Fills the whole block, looping over short reads. End of stream, even partway through
            // the block, gives false, which getNextEntry treats as the archive's end.
            private boolean readBlock(byte[] block) throws IOException {
                int total = 0;
                while (total < block.length) {
                    final int count = is.read(block, total, block.length - total);
                    if (count < 0) {
                        return false;
                    }
                    total += count;
                }
                return true;
            }

            private void readFully(byte[] buffer, int offset, int length) throws IOException {
                while (length > 0) {
                    final int count = is.read(buffer, offset, length);
                    if (count < 0) {
                        throw new EOFException("Truncated tar archive");
                    }
                    offset += count;
                    length -= count;
                }
            }

            // Discards bytes by reading them in chunks of at most one block. End of stream before
            // count bytes throws.
            private void skip(long count) throws IOException {
                final byte[] buffer = new byte[BLOCK_SIZE];
                while (count > 0) {
                    final int read = is.read(buffer, 0, (int) Math.min(buffer.length, count));
                    if (read < 0) {
                        throw new EOFException("Truncated tar archive");
                    }
                    count -= read;
                }
            }
        };
    }

    private static boolean isZeroBlock(byte[] block) {
        for (byte b : block) {
            if (b != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Leading spaces and NULs are skipped, digits build the value, and the first other byte stops
     * it. Worked example: the field "0000644 " gives 6*64 + 4*8 + 4 = 420.
     */
    private static long parseOctal(byte[] header, int offset, int length) {
        long value = 0;
        for (int i = offset; i < offset + length; i++) {
            final byte b = header[i];
            if (b >= '0' && b <= '7') {
                value = value * 8 + (b - '0');
            } else if (value > 0 || (b != ' ' && b != 0)) {
                break;
            }
        }
        return value;
    }

    /**
     * Decodes the field up to its first NUL as UTF-8. A field with no NUL uses all length bytes.
     */
    private static String cString(byte[] bytes, int offset, int length) {
        int end = offset;
        while (end < offset + length && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, offset, end - offset, StandardCharsets.UTF_8);
    }
}
