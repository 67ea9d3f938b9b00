/*
 * Fans one shared underlying download out to several DeduplicatedFileDownload listeners. Start and
 * progress events go to the listener of each non-cancelled entry. A failure is reported to the
 * weakly held owner listener first, then to each entry, and the list is cleared. On success the
 * owner is told first; then, on the file system executor, the shared file is copied to each
 * entry's own destination, each result is posted to the callback queue, and the shared file is
 * deleted. Adding and removing entries lock the list, and events loop over a copy of it.
 */
package fi.selbenix.richiefetch.download;

import fi.selbenix.common.Helpers;
import fi.selbenix.common.Log;
import fi.selbenix.common.interfaces.RunnableQueue;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Shares a single download between multiple listener downloads
 */
class MultilistenerDownload implements  FileDownloadListener {

  public IFileDownload download;
  public boolean			isStarted;
  private final List<DeduplicatedFileDownload> mListenerDownloads = new ArrayList<>();
  private final Executor        mFileSystemExecutor;
  private final RunnableQueue  mCallbackQueue;
  public String                 hashId;

  public interface RichieFetchMultilistenerDownloadListener {
    void onFailedDownload(MultilistenerDownload download, Exception e);
    void onSucceedDownloadToPath(MultilistenerDownload download, final String destinationPath);
  }

  /**
   * A weak reference, so this object does not keep the owner alive; every call checks get() for
   * null.
   */
  private WeakReference<RichieFetchMultilistenerDownloadListener> mListener;

  public MultilistenerDownload(Executor fileSystemExecutor, RunnableQueue callbackQueue) {
    mFileSystemExecutor = fileSystemExecutor;
    mCallbackQueue = callbackQueue;
  }

  public void setListener(final RichieFetchMultilistenerDownloadListener listener) {
    mListener = new WeakReference<>(listener);
  }


  /**
   * @return a copy of the listener downloads
   */
  private List<DeduplicatedFileDownload> listeners() {
    // Event loops run over this snapshot, so adding or removing an entry during a callback does
    // not change the loop in progress.
    return new ArrayList<>(mListenerDownloads);
  }

  /**
   * Add listener download
   */
  public void addListenerDownload(DeduplicatedFileDownload newListenerDownload) {
    synchronized (mListenerDownloads) {
      mListenerDownloads.add(newListenerDownload);
    }
  }

  /**
   * Remove listener download
   */
  public void removeListenerDownload(DeduplicatedFileDownload removeListenerDownload) {
    synchronized (mListenerDownloads) {
      mListenerDownloads.remove(removeListenerDownload);
    }
  }

  public int numListeners() {
      return mListenerDownloads.size();
  }

  @Override
  public void onStart(final IFileDownload download) {
    for (DeduplicatedFileDownload listener : listeners()) {
      // Cancelled entries are skipped but remain in the list until it is cleared after success or
      // failure.
      if (listener.isCancelled()) {
        continue;
      }

      if (listener.mListener != null) {
          listener.mListener.onStart(listener);
      }
    }
  }

  @Override
  public void onDownloadProgress(final IFileDownload download, final long totalBytesReceived, final long expectedTotalBytes) {
    for (DeduplicatedFileDownload listener : listeners()) {
      if (listener.isCancelled()) {
        continue;
      }

      if (listener.mListener != null) {
        listener.mListener.onDownloadProgress(listener, totalBytesReceived, expectedTotalBytes);
      }
    }
  }

  @Override
  public void onFailedDownload(final IFileDownload download, final int statusCode, final Exception e) {
    // The owner hears of the failure before any individual entry does.
    if (mListener != null && mListener.get() != null)  {
        mListener.get().onFailedDownload(this, e);
    }

    for (DeduplicatedFileDownload listener : listeners()) {
      if (listener.isCancelled()) {
        continue;
      }

      if (listener.mListener != null)  {
        listener.mListener.onFailedDownload(listener, statusCode, e);
      }
    }

    // Once emptied, later events from the shared download reach no entries.
    mListenerDownloads.clear();
  }

  @Override
  public void onSucceedDownloadToPath(final IFileDownload download, final String destinationPath, final int statusCode) {
    if (mListener != null && mListener.get() != null)  {
      mListener.get().onSucceedDownloadToPath(this, destinationPath);
    }

    // Copies and the final delete run on the file system executor; per-entry results go back
    // through the callback queue.
    mFileSystemExecutor.execute(() -> {
      for (DeduplicatedFileDownload listener : listeners()) {
        if (listener.isCancelled()) {
          continue;
        }

        File destinationFile = new File(listener.destinationPath());
        // The mkdirs result is ignored; whether the parent exists afterwards decides if a copy is
        // tried.
        destinationFile.getParentFile().mkdirs();
        boolean copied = destinationFile.getParentFile().exists();
        // A destination that already exists is left untouched and counted as a success without
        // copying.
        if (copied && !destinationFile.exists()) {
          copied = Helpers.copyFile(new File(destinationPath), destinationFile);
        }

        // Cancellation is checked again after the copy, which may have taken time.
        if (!listener.isCancelled() && listener.mListener != null) {
          final boolean succeeded = copied;
          mCallbackQueue.post(() -> {
            if (succeeded) {
              listener.mListener.onSucceedDownloadToPath(listener, listener.destinationPath(), statusCode);
            } else {
              listener.mListener.onFailedDownload(listener, statusCode, null);
            }
          });
        }
      }

      mListenerDownloads.clear();

      // The shared file is removed only after every entry has had its copy; a failed delete is
      // only logged.
      boolean deleteResult = new File(destinationPath).delete();
      if (!deleteResult) {
        Log.error("Couldn't remove downloaded file: " + destinationPath);
      }
    });
  }
}
