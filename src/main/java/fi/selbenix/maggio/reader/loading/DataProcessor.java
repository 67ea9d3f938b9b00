package fi.selbenix.maggio.reader.loading;

import java.io.ByteArrayOutputStream;

/**
 * Transforms a stream of bytes chunk by chunk, for example decrypting it. process returns a buffer
 * whose processed bytes are at the offset and length it writes to outProcessedOffsetAndLength;
 * processFinal returns the bytes still held back at the end. Both return null on failure.
 */
public abstract class DataProcessor {
    public abstract byte[] process(byte[] buffer, int start, int length, int[] outProcessedOffsetAndLength);

    public abstract byte[] processFinal();

    /**
     * Processes data as the whole stream: one chunk followed by the final step. Null on failure.
     */
    public byte[] processOnlyChunk(byte[] data) {
        final int[] offsetAndLength = new int[2];
        final byte[] processed = process(data, 0, data.length, offsetAndLength);
        if (processed == null) {
            return null;
        }
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        output.write(processed, offsetAndLength[0], offsetAndLength[1]);
        final byte[] last = processFinal();
        if (last == null) {
            return null;
        }
        output.write(last, 0, last.length);
        return output.toByteArray();
    }
}
