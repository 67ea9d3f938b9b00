/*
 * Runs AES/CBC over the extraction pipeline's data in chunks, either decrypting or encrypting
 * depending on the factory method used. The constructor decodes hex key and IV and initialises a
 * Cipher; if that fails, cipher stays null and both process and processFinal return null. process
 * feeds each chunk to Cipher.update and returns a shared output buffer with offset and length in
 * the caller's array, and processFinal flushes the rest with doFinal. The buffer is reused by the
 * next process call, so its bytes must be consumed before then.
 */
package fi.selbenix.maggio.reader.loading;

import android.os.SystemClock;

import fi.selbenix.common.Log;
import fi.selbenix.maggio.reader.util.StringUtils;

import java.security.GeneralSecurityException;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DataProcessor implementation to encrypt or decrypt data to the Extractor pipeline.
 */
public class CryptorDataProcessor extends DataProcessor {

    /**
     * Null when construction failed; every processing call then returns null.
     */
    private Cipher cipher;
    /**
     * Sized as 8192 plus the block size, 8208 bytes for AES's 16-byte block, and replaced by a
     * larger one when a chunk needs more.
     */
    private byte[] outBuffer;
    private long decryptedBytes;
    private long decryptionTime;

    private CryptorDataProcessor(int mode, String IV, String key, String algorithm, String instanceString) {
        byte[] aesKey = StringUtils.hexStringToByteArray(key);
        byte[] aesIV = StringUtils.hexStringToByteArray(IV);

        try {
            SecretKeySpec aes = new SecretKeySpec(aesKey, algorithm);
            cipher = Cipher.getInstance(instanceString);
            cipher.init(mode, aes, new IvParameterSpec(aesIV));
            outBuffer = new byte[8192 + cipher.getBlockSize()];
        } catch (Exception e) {
            Log.error("Crypto failed: " + e.getMessage());
            Log.error(e);
            // The exception is not rethrown, so a broken processor is still constructed.
            cipher = null;
        }
    }

    /**
     * Without padding, the total input must be a multiple of 16 bytes or doFinal fails and
     * processFinal returns null.
     */
    public static DataProcessor newAESNoPaddingDecryptor(String IV, String key) {
        return new CryptorDataProcessor(Cipher.DECRYPT_MODE, IV, key, "AES", "AES/CBC/NoPadding");
    }

    public static DataProcessor newAESPKCS5PaddingDecryptor(String IV, String key) {
        return new CryptorDataProcessor(Cipher.DECRYPT_MODE, IV, key, "AES", "AES/CBC/PKCS5Padding");
    }

    public static DataProcessor newAESPKCS5PaddingEncryptor(String IV, String key) {
        return new CryptorDataProcessor(Cipher.ENCRYPT_MODE, IV, key, "AES", "AES/CBC/PKCS5Padding");
    }

    @Override
    public byte[] process(byte[] buffer, int start, int length, int[] outProcessedOffsetAndLength) {

        if (cipher == null) {
            return null;
        }

        if (outProcessedOffsetAndLength == null || outProcessedOffsetAndLength.length != 2) {
            throw new IllegalArgumentException("outProcessedOffsetAndLength must be int[] array with length of 2.");
        }

        long startTime = SystemClock.elapsedRealtime();
        int written;

        // getOutputSize also counts bytes held from earlier calls; a 16384-byte chunk needs more
        // than 8208 bytes and forces a new buffer.
        if (cipher.getOutputSize(length) > outBuffer.length) {
            outBuffer = new byte[cipher.getOutputSize(length)];
        }

        try {
            written = cipher.update(buffer, start, length, outBuffer);
            outProcessedOffsetAndLength[0] = 0;
            outProcessedOffsetAndLength[1] = written;
        } catch (ShortBufferException e) {
            Log.error(e);
            return null;
        }

        // Speed statistics are only gathered at debug log level
        if (Log.level >= 5) {
            long endTime = SystemClock.elapsedRealtime();
            decryptedBytes += written;
            decryptionTime += (endTime - startTime);

            // Speed is logged once at least 1 MiB has gone through, then the counters reset: 2 MiB
            // in 500 ms gives 2048 / 0.5 = 4096.00 KB/sec, and the time check avoids dividing by
            // zero.
            if (decryptionTime > 0 && decryptedBytes > 0 && decryptedBytes >= 1024 * 1024) {
                Log.debug(String.format(Locale.US, "Decryption speed: %.2f KB/sec",
                        decryptedBytes / 1024.0 / (decryptionTime / 1000.0)));
                decryptedBytes = 0;
                decryptionTime = 0;
            }
        }

        return outBuffer;
    }

    @Override
    public byte[] processFinal() {

        if (cipher == null) {
            return null;
        }

        try {
            return cipher.doFinal();
        } catch (GeneralSecurityException e) {
            Log.error(e);
            return null;
        }
    }
}
