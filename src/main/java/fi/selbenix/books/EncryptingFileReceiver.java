/*
 * Sits between an extractor and another FileReceiver, encrypting each file's bytes as they stream
 * through while passing directory and preparation calls straight on. Each file gets its own
 * DataProcessor from the provider in beginReceivingFile. Every chunk given to
 * takeEphemeralFileData goes through that processor, and endReceivingFile sends the processor's
 * final bytes to the output before ending the file there. Calls must come as begin, data, end for
 * each file; data or end without a preceding begin fails because no processor is current.
 */
package fi.selbenix.books;

import fi.selbenix.common.Log;
import fi.selbenix.common.extraction.Extractor;
import fi.selbenix.maggio.reader.loading.DataProcessor;

/**
 *  A file receiver which takes (decompressed) data passed to it, encrypts it, and passes the
 *  encrypted data on to an underlying receiver.
 */
class EncryptingFileReceiver implements Extractor.FileReceiver {

  private final Extractor.FileReceiver mOutputFileReceiver;
  private final DataProcessorProvider mCryptorProvider;
  /**
   * Set for each file by beginReceivingFile and cleared in endReceivingFile, so it is non-null
   * only while a file is open.
   */
  private DataProcessor mCurrentCryptor;

  public EncryptingFileReceiver(final Extractor.FileReceiver outputFileReceiver,
                                final DataProcessorProvider cryptorProvider) {
    mOutputFileReceiver = outputFileReceiver;
    mCryptorProvider = cryptorProvider;
  }

  /* Extractor.FileReceiver */

  public boolean beginReceivingFile(String fileRelativePath) {
    mCurrentCryptor = mCryptorProvider.dataProcessor();
    return mOutputFileReceiver.beginReceivingFile(fileRelativePath);
  }

  public boolean endReceivingFile() {
    final DataProcessor cryptor = mCurrentCryptor;
    if (cryptor == null) {
      Log.error("Cryptor is null!");
      return false;
    }
    // Cleared before finishing, so a repeated endReceivingFile fails instead of finalizing the
    // same processor twice.
    mCurrentCryptor = null;
    final byte[] finalData = cryptor.processFinal();
    if (finalData == null) {
      return false;
    }
    if (!mOutputFileReceiver.takeEphemeralFileData(finalData, 0, finalData.length)) {
      return false;
    }
    return mOutputFileReceiver.endReceivingFile();
  }

  public boolean foundDirectory(String directoryRelativePath) {
    return mOutputFileReceiver.foundDirectory(directoryRelativePath);
  }

  public boolean prepareReceiving() {
    return mOutputFileReceiver.prepareReceiving();
  }

  public boolean takeEphemeralFileData(final byte[] ephemeralData, final int offset, final int length) {
    final DataProcessor cryptor = mCurrentCryptor;
    if (cryptor == null) {
      Log.error("Cryptor is null!");
      return false;
    }

    // The processor may return an array with its output at an offset, so only the slice it reports
    // is forwarded.
    final int[] outProcessedOffsetAndLength = new int[2];
    final byte[] newData = cryptor.process(ephemeralData, offset, length, outProcessedOffsetAndLength);
    if (newData == null) {
      return false;
    }

    return mOutputFileReceiver.takeEphemeralFileData(
      newData,
      outProcessedOffsetAndLength[0],
      outProcessedOffsetAndLength[1]);
  }
}
