/*
 * Prepares one file at a destination path, downloading it only when no usable copy is already on
 * disk. On the filesystem executor it first looks for a finished destination file or a leftover
 * file at the download path whose length matches. Only if neither fits does it ask the factory for
 * an inner download and listen to it. When that download succeeds, the file's length is checked
 * and the file is renamed to the destination. Every callback to the caller's listener is posted to
 * the callback queue, and a size of -1 turns off all length checks.
 */
package fi.selbenix.richiefetch.download;

import fi.selbenix.common.interfaces.RunnableQueue;

import java.io.File;
import java.util.concurrent.Executor;

/**
 * Checks if the file already exists in the file system, otherwise downloads it.
 * Checks that the downloaded file matches the expected size and moves it to the destination.
 */
public class ManifestFileDownload implements IFileDownload, FileDownloadListener {

  /**
   * Supplies the inner download; it is asked for one only after the preflight check finds no
   * usable file on disk.
   */
  public interface DownloadFactory {
    IFileDownload getDownload();
  }

  /**
   * Set by cancel(); start() checks it before the preflight check runs.
   */
  private boolean             mCancelled = false;
  private FileDownloadListener mListener;
  private IFileDownload        mFileDownload;

  private final String        mDestinationPath;
  /**
   * Where a leftover file from an earlier attempt is looked for and reused if its length matches.
   */
  private final String        mDownloadPath;
  /**
   * Expected byte count; -1 means unknown and accepts a file of any length.
   */
  private final long          mDownloadSize;
  private final DownloadFactory mDownloadFactory;
  private final Executor      mFilesystemExecutor;
  private final RunnableQueue mCallbackQueue;


  public ManifestFileDownload(String destinationPath,
                              String downloadPath,
                              long downloadSize,
                              DownloadFactory downloadFactory,
                              Executor filesystemExecutor,
                              RunnableQueue callbackQueue) {
    mDestinationPath = destinationPath;
    mDownloadPath = downloadPath;
    mDownloadSize = downloadSize;
    mDownloadFactory = downloadFactory;
    mFilesystemExecutor = filesystemExecutor;
    mCallbackQueue = callbackQueue;
  }

  private void startActualDownload() {
        mCallbackQueue.post(() -> {
          // The inner download is created only when this task runs on the callback queue. Until
          // then mFileDownload stays null, so a cancel() before then is seen through mCancelled.
          if (mCancelled) {
            return;
          }
          mFileDownload = mDownloadFactory.getDownload();
          mFileDownload.start(ManifestFileDownload.this);
        });
  }

  /**
   * Runs on the filesystem executor. The file passes if its length equals mDownloadSize or the
   * size is -1. Missing parent directories are then created and the file is moved by rename. Any
   * step that fails ends in failed(-1, null); for example, with a size of 1000 a 999-byte file
   * fails without being moved.
   */
  private void fileDownloaded(final String downloadPath) {
    mFilesystemExecutor.execute(() -> {
      File file = new File(downloadPath);
      if (file.length() == mDownloadSize || mDownloadSize == -1) {
        File destinationFile = new File(mDestinationPath);
        if (destinationFile.getParentFile().exists() || destinationFile.getParentFile().mkdirs()) {
          // renameTo returns false instead of throwing, so a failed move falls through to the
          // failure callback below.
          if (file.renameTo(destinationFile)) {
            successfulFileDownload(mDestinationPath);
            return;
          }
        }
      }
      failed(-1, null);
    });
  }

  /**
   * Checks in order: the finished destination, then a leftover file at the download path, then a
   * fresh download. Disk access stays on the filesystem executor.
   */
  private void preflightCheck() {
    mFilesystemExecutor.execute(() -> {
      File destinationFile = new File(mDestinationPath);
      if (!destinationFile.exists()) {
        File downloadFile = new File(mDownloadPath);
        if (downloadFile.exists()) {
          final long length = downloadFile.length();
          // With an unknown size, any leftover file counts as complete and no progress event is
          // sent.
          if (mDownloadSize == -1) {
            fileDownloaded(mDownloadPath);
          } else if (length == mDownloadSize) {
            notifyReceivedBytes(mDownloadSize, mDownloadSize);
            fileDownloaded(mDownloadPath);
          } else {
            if (downloadFile.delete()) {
              startActualDownload();
            } else {
              failed(-1, null);
            }
          }
        } else {
          startActualDownload();
        }
      } else {
        // An existing destination is accepted without a download. Progress is reported only when
        // the size is positive, so a size of 0 or -1 gives success with no progress event.
        if (mDownloadSize == -1 || destinationFile.length() == mDownloadSize) {
          if (mDownloadSize > 0) {
            notifyReceivedBytes(mDownloadSize, mDownloadSize);
          }
          successfulFileDownload(mDestinationPath);
        } else {
          // The delete result is ignored and a new download starts anyway.
          destinationFile.delete();
          startActualDownload();
        }
      }
    });
  }

  private void onStart() {
    if (mListener != null) {
      mCallbackQueue.post(() -> mListener.onStart(ManifestFileDownload.this));
    }
  }

  private void notifyReceivedBytes(final long totalBytesReceived, final long expectedTotalBytes) {
    if (mListener != null) {
      mCallbackQueue.post(() -> mListener.onDownloadProgress(ManifestFileDownload.this, totalBytesReceived, expectedTotalBytes));
    }
  }

  private void successfulFileDownload(final String destinationPath) {
    if (mListener != null) {
      mCallbackQueue.post(() -> mListener.onSucceedDownloadToPath(ManifestFileDownload.this, destinationPath, -1));
    }
  }

  private void failed(final int statusCode, final Exception e) {
    if (mListener != null) {
      mCallbackQueue.post(() -> mListener.onFailedDownload(ManifestFileDownload.this, statusCode, e));
    }
  }

  /**
   * Forwards the inner download's progress unchanged, posted to the callback queue like the other
   * notifications.
   */
  private void onDownloadProgress(final long totalBytesReceived, final long expectedTotalBytes) {
    if (mListener != null) {
        mCallbackQueue.post(() -> mListener.onDownloadProgress(ManifestFileDownload.this, totalBytesReceived, expectedTotalBytes));
    }
   }

  @Override
  public void start(final FileDownloadListener listener) {
    if (mCancelled) {
      return;
    }

    // The listener is stored before the preflight check because every notification helper reads
    // mListener.
    mListener = listener;
    preflightCheck();
  }

  @Override
  public void cancel() {
    // The flag is set even when no inner download exists yet, so the queued creation task sees it
    // and never starts one.
    mCancelled = true;
    if (mFileDownload == null) {
      return;
    }
    mFileDownload.cancel();
  }

  @Override
  public void onStart(final IFileDownload download) {
      onStart();
  }

  @Override
  public void onDownloadProgress(final IFileDownload download, final long totalBytesReceived, final long expectedTotalBytes) {
      onDownloadProgress(totalBytesReceived, expectedTotalBytes);
  }

  /**
   * The path reported by the inner download is checked and moved, and the status code is dropped:
   * the final success callback always passes -1.
   */
  @Override
  public void onSucceedDownloadToPath(final IFileDownload download, final String destinationPath, final int statusCode) {
      fileDownloaded(destinationPath);
  }

  @Override
  public void onFailedDownload(final IFileDownload download, final int statusCode, final Exception e) {
    // Inner download failures pass their own status code through, while local filesystem failures
    // report -1.
    failed(statusCode, e);
  }
}
