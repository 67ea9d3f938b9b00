/*
 * Decrypts a stream whose first ivLength bytes are the IV, the layout IVStoringEncrypter writes.
 * Incoming chunks first fill the IV buffer. Once it is full, a cryptor is made from it, and the
 * rest of that chunk and every later chunk go through that cryptor. processFinal finishes and
 * drops the cryptor, so each instance decrypts one stream.
 */
package fi.selbenix.books;

import fi.selbenix.common.Log;
import fi.selbenix.maggio.reader.loading.DataProcessor;

/**
 *  An implementation of `DataProcessor` that decrypts data using a `DataProcessor` from a provided
 *  `CryptorProvider`, given that the IV is read from the data processed first (and follows right
 *  after).
 */
class IVReadingDecryptor extends DataProcessor {
  private final CryptorProvider mCryptorProvider;

  private byte[] mIv;
  /**
   * How many IV bytes have arrived so far, which may span several chunks.
   */
  private int mReadIvByteCount;

  private DataProcessor mCryptor;

  public IVReadingDecryptor(final CryptorProvider cryptorProvider, final int ivLength) {
    mCryptorProvider = cryptorProvider;
    mIv = new byte[ivLength];
    mReadIvByteCount = 0;
  }

  private void createCryptor() {
    if (mIv == null) {
      Log.error("Invalid state: iv is null");
      return;
    }
    mCryptor = mCryptorProvider.cryptor(mIv);
    // Dropping the IV marks the header as consumed; from here process skips straight to the
    // cryptor.
    mIv = null;
  }

  private byte[] leftoverDataByAppendingToIv(final byte[] data,
                                             final int offset,
                                             final int length,
                                             final int[] outProcessedOffsetAndLength) {
    if (mIv == null) {
      Log.error("Invalid state: iv is null");
      return null;
    }
    // Copies only as many bytes as the IV still lacks and reports the rest of the chunk as
    // leftover. With a 16-byte IV, 10 bytes already read and a 20-byte chunk at offset 0, 6 bytes
    // are copied and the leftover is offset 6, length 14.
    final int lengthToCopy = Math.min(length, mIv.length - mReadIvByteCount);
    System.arraycopy(data, offset, mIv, mReadIvByteCount, lengthToCopy);
    mReadIvByteCount += lengthToCopy;

    outProcessedOffsetAndLength[0] = offset + lengthToCopy;
    outProcessedOffsetAndLength[1] = length - lengthToCopy;
    return data;
  }

  /* `DataProcessor` */

  @Override
  public byte[] process(final byte[] data,
                        final int offset,
                        final int length,
                        final int[] outProcessedOffsetAndLength) {
    byte[] outData = data;
    int outOffset = offset;
    int outLength = length;
    if (mCryptor == null) {
      // The IV is only needed until the cryptor has been created from it.
      if (mIv == null) {
        Log.error("Invalid state: iv is null");
        return null;
      }

      if (mReadIvByteCount < mIv.length) {
        outData = leftoverDataByAppendingToIv(outData, outOffset, outLength, outProcessedOffsetAndLength);
        outOffset = outProcessedOffsetAndLength[0];
        outLength = outProcessedOffsetAndLength[1];
      } else {
        outData = null;
      }
      if (mReadIvByteCount == mIv.length) {
        createCryptor();
      }

      // A chunk used up entirely by the IV yields an empty result instead of calling the cryptor
      // with no data.
      if (outLength == 0) {
        outProcessedOffsetAndLength[0] = 0;
        outProcessedOffsetAndLength[1] = 0;
        return new byte[0];
      }
    }
    if (mCryptor == null || outData == null) {
      Log.error("Invalid state: either cryptor or data is null");
      return null;
    }
    return mCryptor.process(outData, outOffset, outLength, outProcessedOffsetAndLength);
  }

  @Override
  public byte[] processFinal() {
    if (mCryptor == null) {
      Log.error("Invalid state: cryptor is null");
      return null;
    }
    final byte[] res = mCryptor.processFinal();
    mCryptor = null;
    return res;
  }
}
