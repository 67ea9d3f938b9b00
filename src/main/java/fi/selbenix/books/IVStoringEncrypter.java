/*
 * Encrypts a stream with a fresh random IV and puts that IV in front of the output, so a reader
 * can rebuild the cryptor. The first process call creates the IV and the cryptor and returns the
 * IV plus the first encrypted chunk. Later calls go straight to the cryptor. processFinal finishes
 * and drops it, so the next process call starts a new stream with a new IV.
 */
package fi.selbenix.books;

import fi.selbenix.common.Log;
import fi.selbenix.maggio.reader.loading.DataProcessor;

import java.security.SecureRandom;

/**
 *  An implementation of `DataProcessor` that encrypts data using a `DataProcessor` from a provided
 *  `CryptorProvider`, and creates a random IV for each encryption process as well as storing it as
 *  part of the processed (encrypted) data.
 */
class IVStoringEncrypter extends DataProcessor {
  private final CryptorProvider mCryptorProvider;
  private final int mIvLength;

  private DataProcessor mCryptor;

  public IVStoringEncrypter(final CryptorProvider cryptorProvider, final int ivLength) {
    mCryptorProvider = cryptorProvider;
    mIvLength = ivLength;
  }

  private static byte[] randomIV(final int length) {
    // generateSeed returns the requested number of bytes from SecureRandom's seed source.
    return new SecureRandom().generateSeed(length);
  }

  /* `DataProcessor` */

  @Override
  public byte[] process(byte[] data,
                        final int offset,
                        final int length,
                        final int[] outProcessedOffsetAndLength) {
    byte[] resultData;
    if (mCryptor == null) {
      final byte[] iv = randomIV(mIvLength);

      mCryptor = mCryptorProvider.cryptor(iv);
      resultData = mCryptor.process(data, offset, length, outProcessedOffsetAndLength);
      if (resultData == null) {
        Log.error("Result is null!");
        return null;
      }
      final int encryptionResultOffset = outProcessedOffsetAndLength[0];
      final int encryptionResultLength = outProcessedOffsetAndLength[1];

      // The cryptor's output may sit at an offset inside its array, so only the reported slice is
      // copied after the IV. With a 16-byte IV and 32 encrypted bytes, the result is 48 bytes at
      // offset 0.
      final byte[] arr = new byte[iv.length + encryptionResultLength];
      System.arraycopy(iv, 0, arr, 0, iv.length);
      System.arraycopy(resultData, encryptionResultOffset, arr, iv.length, encryptionResultLength);
      resultData = arr;
      outProcessedOffsetAndLength[0] = 0;
      outProcessedOffsetAndLength[1] = arr.length;
    } else {
      resultData = mCryptor.process(data, offset, length, outProcessedOffsetAndLength);
    }
    return resultData;
  }

  @Override
  public byte[] processFinal() {
    final byte[] resultData;
    if (mCryptor == null) {
      Log.error("Illegal state: mCryptor is null");
      return null;
    } else {
      resultData = mCryptor.processFinal();
      mCryptor = null;
    }
    return resultData;
  }
}
