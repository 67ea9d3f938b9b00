/*
 * Wraps downloads made by a factory and starts a new one when an attempt fails, letting
 * DownloadRetry decide whether to retry and how long to wait. The first attempt asks the factory
 * for timeout 5 and later attempts for 60. A retry is scheduled on the delayed queue and tagged
 * with the current generation; cancel() bumps the generation so that pending retries do nothing.
 * Progress is passed on only when it goes above the highest value already reported, so a restart
 * from zero never moves the listener's progress backwards.
 */
package fi.selbenix.richiefetch.download;

import fi.selbenix.common.Mutable;
import fi.selbenix.common.interfaces.RunnableQueue;
import fi.selbenix.common.networking.DownloadRetry;

/**
 * Accepts download and after fail, retries
 */
public class RetryingFileDownload implements IFileDownload, FileDownloadListener {

  public interface TimeoutFileDownloadFactory {
    IFileDownload getFileDownload(int requestTimeout);
  }

  /**
   * Bytes received in the current attempt; reset by every start() and used to choose which
   * shouldRetry overload is called.
   */
  private long                    mBytesReceived;

  private FileDownloadListener    mFileDownloadListener;
  private DownloadRetry           mDownloadRetry;

  private IFileDownload           mFileDownload;

  /**
   * Not reset between attempts, so it keeps the highest progress reported over the whole retry
   * sequence.
   */
  private long                    mHighestNotifiedReceivedBytes = 0;

  private int                     mRetryGeneration = 0;

  private final TimeoutFileDownloadFactory mDownloadFactory;
  private final RunnableQueue            mDelayedRetryQueue;

  public RetryingFileDownload(TimeoutFileDownloadFactory downloadFactory, RunnableQueue delayedRetryQueue) {
    mDownloadFactory = downloadFactory;
    mDelayedRetryQueue = delayedRetryQueue;
  }

  /**
   * DownloadRetry is created on the first failure, and once it exists, later start() calls count
   * as retries.
   */
  private void retryDownloadWithStatusCode(final int statusCode, final Exception exception) {
    if (mDownloadRetry == null) {
      mDownloadRetry = new DownloadRetry();
    }
    Mutable<Float> delay = new Mutable<>(0f);
    boolean shouldRetry;

    if (mBytesReceived > 0) {
      shouldRetry = mDownloadRetry.shouldRetry(mBytesReceived, delay);
    } else {
      shouldRetry = mDownloadRetry.shouldRetry(delay);
    }

    // The delay is in seconds, so 1.5 becomes 1500 ms.
    long delayMs = (long) (delay.getValue() * 1000);

    if (shouldRetry) {
      final int generation = mRetryGeneration;
      mDelayedRetryQueue.postDelayed(delayMs, () -> {
        // A cancel() after scheduling changes the generation, so this retry is dropped.
        if (generation == mRetryGeneration) {
          RetryingFileDownload.this.start(mFileDownloadListener);
        }
      });
    } else {
      if (mFileDownloadListener != null) {
        mFileDownloadListener.onFailedDownload(RetryingFileDownload.this, statusCode, exception);
      }
    }
  }

  @Override
  public void start(final FileDownloadListener listener) {
    mBytesReceived = 0;

    final boolean isFirstRequest = mDownloadRetry == null;
    mFileDownloadListener = listener;
    // The first request gets the short timeout of 5 and every retry gets 60.
    mFileDownload = mDownloadFactory.getFileDownload(isFirstRequest ? 5 : 60);
      mFileDownload.start(this);
  }

  @Override
  public void cancel() {
    mRetryGeneration++;
    if (mFileDownload != null) {
      mFileDownload.cancel();
    }
  }

  @Override
  public void onStart(final IFileDownload download) {
  }

  @Override
  public void onDownloadProgress(final IFileDownload download, final long totalBytesReceived, final long expectedTotalBytes) {
    mBytesReceived = totalBytesReceived;
    // Example: the first attempt reaches 500 bytes and a retry then reports 200. mBytesReceived
    // becomes 200, but the listener hears nothing until progress passes 500.
    if (mHighestNotifiedReceivedBytes >= totalBytesReceived) {
      return;
    }

    mHighestNotifiedReceivedBytes = totalBytesReceived;
    if (mFileDownloadListener != null) {
      mFileDownloadListener.onDownloadProgress(RetryingFileDownload.this, totalBytesReceived, expectedTotalBytes);
    }
  }

  @Override
  public void onSucceedDownloadToPath(final IFileDownload download, final String destinationPath, final int statusCode) {
    // A finished response carrying a retryable HTTP status is retried instead of being reported as
    // success.
    if (DownloadRetry.isRetryableFailureHTTPStatus(statusCode)) {
      retryDownloadWithStatusCode(statusCode, null);
    } else {
      if (mFileDownloadListener != null) {
        mFileDownloadListener.onSucceedDownloadToPath(RetryingFileDownload.this, destinationPath, statusCode);
      }
    }
  }

  @Override
  public void onFailedDownload(final IFileDownload download, final int statusCode, final Exception exception) {
    // Integer division puts 200 through 299 in class 2, so a failure with a success status is
    // retried as well.
    final boolean statusCodeIsOK = (statusCode / 100) == 2;

    if (DownloadRetry.isRetryableFailureHTTPStatus(statusCode) || statusCodeIsOK) {
      retryDownloadWithStatusCode(statusCode, exception);
    } else {
      mFileDownloadListener.onFailedDownload(RetryingFileDownload.this, statusCode, exception);
    }
  }
}
