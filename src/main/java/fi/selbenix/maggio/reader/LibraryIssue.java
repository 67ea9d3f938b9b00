/*
 * Drives one issue kept under a base directory through download, extraction, processing and
 * preparation, saving progress to state.json so a later run can resume through loadMetadata.
 * Main-thread calls create an IssueLoadContext, and its listener callbacks update two LoadState
 * copies: the external one callers read, and the internal one that saveState writes on the file
 * system executor. Those callbacks also report to the LoadDelegate. Work hops to the executor and
 * back through mCallbackHandler, and most hops recheck mInvalidated and that the reporting context
 * is still current. startPreparingForPresentation loads the issue, may reprocess for missing ads,
 * builds the view model and notifies PreparationListeners.
 */
package fi.selbenix.maggio.reader;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.core.util.AtomicFile;

import fi.selbenix.ads.AdManager;
import fi.selbenix.common.Assertions;
import fi.selbenix.common.Helpers;
import fi.selbenix.common.Log;
import fi.selbenix.maggio.reader.loading.CommonBitmapManagerInfoLoadListener;
import fi.selbenix.maggio.reader.loading.DataProcessor;
import fi.selbenix.maggio.reader.loading.Factory;
import fi.selbenix.maggio.reader.loading.IssueLoadContext;
import fi.selbenix.maggio.reader.model.Issue;
import fi.selbenix.maggio.reader.model.view.IssueViewModel;
import fi.selbenix.maggio.reader.model.view.SlotAdProcessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public class LibraryIssue {
	/**
	 * Marker file created in the base path when a download completes; if it cannot be created, the
	 * failure is only logged and the completion is still reported.
	 */
	public static final String IS_READY_FOR_PREPARATION_FILE_NAME = "readyToBePreparedForPresentation";

	/**
	 * Mutable snapshot of load progress. LibraryIssue keeps one copy for callers and clones it for
	 * the copy that is saved, so a field added here must also be copied in clone and listed in
	 * toString, or it is lost in every copy.
	 */
	public static class LoadState {
		/**
		 * INITIALIZED is idle and startable, DOWNLOADING and PROCESSING mean a load context is
		 * working, PROCESSED means all three done flags are set, and INVALID is set only on the
		 * internal copy after a failed load.
		 */
		public enum State {INVALID, INITIALIZED, DOWNLOADING, PROCESSING, PROCESSED}

		private int mMetadataVersion;
		private int mArchiveVersion;
		private boolean mIsDoneDownloading;
		private boolean mIsDoneExtracting;
		private boolean mIsDoneProcessing;
		private float mProcessingProgress;
		private State mState;
		private boolean mHasDownloadBegun;

		/**
		 * In this class only the archive and metadata sizes are written, reset to -1 by
		 * startDownload and restored by loadMetadata along with expectedTotalBytes; the other byte
		 * counts change only through their setters.
		 */
		private long mBytesDownloadedBeforeResume;
		private long mTotalBytesDownloaded;
		private long mExpectedTotalBytes;
		private long mArchiveDownloadSize;
		private long mMetadataDownloadSize;
		/**
		 * Set once enough pages are processed to present the issue before processing ends;
		 * isReadyToBePreparedForPresentation accepts a PROCESSING state only when this is set.
		 */
		private boolean mAreMandatoryPagesProcessed;
		private boolean mHasUnprocessedAdPages;
		private float mCurrentDownloadSpeed; // -1.0f if unknown

		public boolean areMandatoryPagesProcessed() {
			return mAreMandatoryPagesProcessed;
		}

		@Override
		public Object clone() {
			LoadState clone = new LoadState();
			clone.mState = mState;
			clone.mMetadataVersion = mMetadataVersion;
			clone.mArchiveVersion = mArchiveVersion;
			clone.mIsDoneDownloading = mIsDoneDownloading;
			clone.mIsDoneExtracting = mIsDoneExtracting;
			clone.mIsDoneProcessing = mIsDoneProcessing;
			clone.mProcessingProgress = mProcessingProgress;
			clone.mHasDownloadBegun = mHasDownloadBegun;
			clone.mBytesDownloadedBeforeResume = mBytesDownloadedBeforeResume;
			clone.mTotalBytesDownloaded = mTotalBytesDownloaded;
			clone.mExpectedTotalBytes = mExpectedTotalBytes;
			clone.mArchiveDownloadSize = mArchiveDownloadSize;
			clone.mMetadataDownloadSize = mMetadataDownloadSize;
			clone.mAreMandatoryPagesProcessed = mAreMandatoryPagesProcessed;
			clone.mHasUnprocessedAdPages = mHasUnprocessedAdPages;
			clone.mCurrentDownloadSpeed = mCurrentDownloadSpeed;
			return clone;
		}

		public long getArchiveDownloadSize() {
			return mArchiveDownloadSize;
		}

		public int getArchiveVersion() {
			return mArchiveVersion;
		}

		public long getBytesDownloadedBeforeResume() {
			return mBytesDownloadedBeforeResume;
		}

		public float getCurrentDownloadSpeed() {
			return mCurrentDownloadSpeed;
		}

		public long getExpectedTotalBytes() {
			return mExpectedTotalBytes;
		}

		public long getMetadataDownloadSize() {
			return mMetadataDownloadSize;
		}

		public int getMetadataVersion() {
			return mMetadataVersion;
		}

		public float getProcessingProgress() {
			return mProcessingProgress;
		}

		public State getState() {
			return mState;
		}

		public long getTotalBytesDownloaded() {
			return mTotalBytesDownloaded;
		}

		public boolean hasDownloadBegun() {
			return mHasDownloadBegun;
		}

		public boolean hasUnprocessedAdPages() {
			return mHasUnprocessedAdPages;
		}

		public boolean isDoneDownloading() {
			return mIsDoneDownloading;
		}

		public boolean isDoneExtracting() {
			return mIsDoneExtracting;
		}

		public boolean isDoneProcessing() {
			return mIsDoneProcessing;
		}

		public void setArchiveDownloadSize(final long archiveDownloadSize) {
			mArchiveDownloadSize = archiveDownloadSize;
		}

		public void setArchiveVersion(final int archiveVersion) {
			mArchiveVersion = archiveVersion;
		}

		public void setBytesDownloadedBeforeResume(final long bytesDownloadedBeforeResume) {
			mBytesDownloadedBeforeResume = bytesDownloadedBeforeResume;
		}

		public void setCurrentDownloadSpeed(final float currentDownloadSpeed) {
			mCurrentDownloadSpeed = currentDownloadSpeed;
		}

		public void setDoneDownloading(final boolean isDoneDownloading) {
			mIsDoneDownloading = isDoneDownloading;
		}

		public void setDoneExtracting(final boolean isDoneExtracting) {
			mIsDoneExtracting = isDoneExtracting;
		}

		public void setDoneProcessing(final boolean isDoneProcessing) {
			mIsDoneProcessing = isDoneProcessing;
		}

		public void setExpectedTotalBytes(final long expectedTotalBytes) {
			mExpectedTotalBytes = expectedTotalBytes;
		}

		public void setHasDownloadBegun(final boolean hasDownloadBegun) {
			mHasDownloadBegun = hasDownloadBegun;
		}

		public void setHasUnprocessedAdPages(final boolean hasUnprocessedAdPages) {
			mHasUnprocessedAdPages = hasUnprocessedAdPages;
		}

		public void setMandatoryPagesProcessed(boolean areMandatoryPagesProcessed) {
			mAreMandatoryPagesProcessed = areMandatoryPagesProcessed;
		}

		public void setMetadataDownloadSize(final long metadataDownloadSize) {
			mMetadataDownloadSize = metadataDownloadSize;
		}

		public void setMetadataVersion(final int metadataVersion) {
			mMetadataVersion = metadataVersion;
		}

		public void setProcessingProgress(final float processingProgress) {
			mProcessingProgress = processingProgress;
		}

		public void setState(final State state) {
			mState = state;
		}

		public void setTotalBytesDownloaded(final long totalBytesDownloaded) {
			mTotalBytesDownloaded = totalBytesDownloaded;
		}

		@Override
		@NonNull
		public String toString() {
			return "LoadState{" +
					"mState=" + mState +
					", mMetadataVersion=" + mMetadataVersion +
					", mArchiveVersion=" + mArchiveVersion +
					", mIsDoneDownloading=" + mIsDoneDownloading +
					", mIsDoneExtracting=" + mIsDoneExtracting +
					", mIsDoneProcessing=" + mIsDoneProcessing +
					", mProcessingProgress=" + mProcessingProgress +
					", mHasDownloadBegun=" + mHasDownloadBegun +
					", mBytesDownloadedBeforeResume=" + mBytesDownloadedBeforeResume +
					", mTotalBytesDownloaded=" + mTotalBytesDownloaded +
					", mExpectedTotalBytes=" + mExpectedTotalBytes +
					", mArchiveDownloadSize=" + mArchiveDownloadSize +
					", mMetadataDownloadSize=" + mMetadataDownloadSize +
					", mAreMandatoryPagesProcessed=" + mAreMandatoryPagesProcessed +
					", mHasUnprocessedAdPages=" + mHasUnprocessedAdPages +
					", mCurrentDownloadSpeed=" + mCurrentDownloadSpeed +
					'}';
		}
	}

	/**
	 * Receives the outcome of one startPreparingForPresentation round: each listener registered in
	 * that round gets one of the two calls when the round ends, and cancel discards the round
	 * without calling them.
	 */
	public interface PreparationListener {
		void onLibraryIssuePrepared(LibraryIssue libraryIssue);
		void onLibraryIssuePreparationFailed(LibraryIssue libraryIssue, Exception e);
	}

	/**
	 * Receives load progress through the post methods, which do nothing once the issue is
	 * invalidated, and supplies the DataProcessor the load context asks for.
	 */
	public interface LoadDelegate {
		DataProcessor dataProcessorForLibraryIssue(LibraryIssue libraryIssue, boolean dataNeedsProcessing);

		void libraryIssueLoadSucceeded(LibraryIssue libraryIssue);

		void libraryIssueLoadFailed(LibraryIssue libraryIssue, Exception exception);

		void libraryIssueLoadCancelled(LibraryIssue libraryIssue);

		void libraryIssueReceivedResponse(LibraryIssue libraryIssue, boolean resumed, long bytesDownloadedBeforeResume);

		void libraryIssueReceivedRequiredArchiveDownloadSize(LibraryIssue libraryIssue, long archiveDownloadSize);

		void libraryIssueStartedDownload(LibraryIssue libraryIssue);

		void libraryIssueResumedDownload(LibraryIssue libraryIssue);

		void libraryIssueDownloadProgressed(LibraryIssue libraryIssue, long bytesDownloaded, long expectedTotalBytes);

		void libraryIssueDownloadCompleted(LibraryIssue libraryIssue);
		void libraryIssueFinishedProcessing(LibraryIssue libraryIssue);

		void libraryIssueReadyForPresentationPreparation(LibraryIssue libraryIssue);
	}

	private String mIssueID;
	/**
	 * Root directory of every file of the issue: state.json, the issue JSON, the download and
	 * contents directories and the ads container. invalidate sets it to null.
	 */
	File mBasePath;
	private AdManager mAdManager;
	private Factory mFactory;
	/**
	 * Runs file reads, writes and state saves off the main thread; results come back to the main
	 * thread through mCallbackHandler posts.
	 */
	Executor mFileSystemExecutor;
	/**
	 * Volatile because it is read on the executor as well as on the main thread; callbacks and
	 * post methods return early once it is set.
	 */
	volatile boolean mInvalidated;
	LoadDelegate mLoadDelegate;
	/**
	 * Copy of the state that saveState writes. Callbacks replace it on the main thread, and it is
	 * cleared on the executor after a failure, cancel or invalidate, once the saves queued before
	 * that have run.
	 */
	LoadState mInternalState;
	/**
	 * Read by callers through getLoadState and by the is-checks; loadMetadata fills it from disk
	 * on a worker thread, while the load callbacks update it on the main thread.
	 */
	LoadState mExternalState;
	/**
	 * Issue being presented. It is set when the mandatory pages are ready or when preparation
	 * loads it, and later preparations reuse it.
	 */
	Issue mIssue;
	/**
	 * Created with new Handler() on the thread that starts a load or a preparation, which the
	 * MainThread annotations make the main thread; executor tasks post their results back through
	 * it.
	 */
	Handler mCallbackHandler;
	/**
	 * Current load context. Callbacks from any other context, including one replaced by cancel,
	 * fail the identity check and are ignored.
	 */
	IssueLoadContext mLoadContext;
	private URL mArchiveURL;
	private URL mMetadataURL;
	private String mVariantName;
	private boolean mDataNeedsProcessing;
	private boolean mIsPreparedForPresentation;
	/**
	 * Null when no preparation is running. Otherwise it collects the listeners of the running
	 * round, and postLibraryIssuePrepared detaches and calls them.
	 */
	Set<LibraryIssue.PreparationListener> mPendingPreparationListeners;
	/**
	 * -1 means unset. setCustomMaximumZoomFactor stores a value clamped to 1..10, and only values
	 * above zero are applied to the issue.
	 */
	private float mCustomMaximumZoomFactor;
	CommonBitmapManagerInfoLoadListener mCommonBitmapManagerInfoLoadListener;
	/**
	 * When true, onPreparationEnded notifies the listeners without filling the issue's ad slot.
	 */
	private boolean mDisablePreplacedAds;
	private boolean mEnableCrosswords;
	/**
	 * Built fresh each time onPreparationEnded has an issue, and handed to the reader by
	 * intentForReadingActivity.
	 */
	private IssueViewModel mIssueViewModel;

	public LibraryIssue(@NonNull String issueID, @NonNull File basePath, @Nullable AdManager adManager, @NonNull Factory factory,
						@NonNull Executor fileSystemExecutor, @Nullable CommonBitmapManagerInfoLoadListener commonBitmapManagerInfoLoadListener,
						final boolean disablePreplacedAds, final boolean enableCrosswords) {
		if (issueID == null)
			throw new IllegalArgumentException("issueID must not be null");

		if (basePath == null)
			throw new IllegalArgumentException("basePath must not be null");

		if (factory == null)
			throw new IllegalArgumentException("factory must not be null");

		if (fileSystemExecutor == null)
			throw new IllegalArgumentException("fileSystemExecutor must not be null");

		mIssueID = issueID;
		mAdManager = adManager;
		mFactory = factory;
		mBasePath = basePath;
		mFileSystemExecutor = fileSystemExecutor;

		mExternalState = new LoadState();
		mExternalState.setState(LoadState.State.INITIALIZED);
		mExternalState.setCurrentDownloadSpeed(-1.0f);
		mCustomMaximumZoomFactor = -1.0f;
		mCommonBitmapManagerInfoLoadListener = commonBitmapManagerInfoLoadListener;
		mDisablePreplacedAds = disablePreplacedAds;
		mEnableCrosswords = enableCrosswords;
	}

	/**
	 * Deletes the download directory only when the given state shows both the download and the
	 * extraction done. It is called after either flag changes and from loadMetadata, so whichever
	 * of the two finishes last triggers the deletion.
	 */
	final void checkForDeletingDownloadedArchiveFromState(LoadState state) {
		if (state.isDoneDownloading() && state.isDoneExtracting()) {
			Log.info("Deleting download path '" + getDownloadPath() + "'.");
			Helpers.deleteDirectory(getDownloadPath());
		}
	}

	/**
	 * Joins the two preparation paths. If an ad of the issue is missing from the ad manager and
	 * the issue was already PROCESSED, it resets to INITIALIZED, because continueProcessing
	 * accepts only that state, and restarts processing with the listeners still pending. Otherwise
	 * it ends preparation, and a non-null existingIssue marks an issue that was already held.
	 */
	private void continuePreparation(final Issue issue, final Issue existingIssue, final Exception exception) {
		// If an ad is missing, we need to reprocess the issue
		if (isAnyAdMissing(issue) && mExternalState.getState() == LoadState.State.PROCESSED) {
			mExternalState.setState(LoadState.State.INITIALIZED);
			continueProcessing();
		}
		else {
			onPreparationEnded(issue, exception, existingIssue != null);
		}
	}

	/**
	 * Builds the load context from the stored URLs, versions and sizes, with files named by
	 * version: metadata version 4 gives metadata-4.xml and partial_issue-4.json, and archive
	 * version 2 gives contents-2. Returns false if the factory returns null, which every caller
	 * reports as a failed load.
	 */
	private boolean createLoadContext() {
		if (mIssueID == null) {
			throw new IllegalStateException("IssueID must be set");
		}

		if (mBasePath == null) {
			throw new IllegalStateException("BasePath must be set");
		}

		mLoadContext = mFactory.createIssueLoadContext(mIssueID, mArchiveURL, mExternalState.getArchiveDownloadSize(), getLoadState().getArchiveVersion(), mDataNeedsProcessing, mMetadataURL, mExternalState.getMetadataDownloadSize(), getLoadState().getMetadataVersion(), mDataNeedsProcessing, new File(mBasePath, "metadata-" + mExternalState.getMetadataVersion() + ".xml"), new File(mBasePath, "partial_issue-" + mExternalState.getMetadataVersion() + ".json"), getDownloadPath(), getExtractionDirectory(), getAdsContainerPath(), mCommonBitmapManagerInfoLoadListener);

		if (mLoadContext == null)
			return false;

		mLoadContext.setListener(new IssueLoadContext.Listener() {
			// Marks a copy of the internal state INVALID, deletes the archive if it was already
			// downloaded and extracted, and returns the external state to INITIALIZED. The save
			// runs on the executor, and the internal state is cleared there only if no newer load
			// has replaced it in the meantime.
			@MainThread
			@Override
			public void issueLoadContextLoadFailed(IssueLoadContext loadContext, Exception exception) {
				if (mInvalidated || loadContext != mLoadContext)
					return;

				LoadState newInternalState = (LoadState) mInternalState.clone();
				newInternalState.setState(LoadState.State.INVALID);
				checkForDeletingDownloadedArchiveFromState(newInternalState);
				mInternalState = newInternalState;

				mExternalState.setState(LoadState.State.INITIALIZED);

				final LoadState internalState = mInternalState;
				mFileSystemExecutor.execute(new Runnable() {
					public void run() {
						saveState();

						if (mInternalState == internalState)
							mInternalState = null;
					}
				});

				postLoadFailed(exception);
			}

			// Called once the mandatory pages can be presented; the branch taken depends on
			// whether a preparation is already waiting.
			@MainThread
			@Override
			public void issueLoadContextIssueReadyToBeOpened(final IssueLoadContext loadContext, final Issue issue) {
				if (mInvalidated || loadContext != mLoadContext)
					return;

				// The mandatory pages are processed, so the issue can be presented: with no
				// preparation waiting, the delegate is told it may start one. The state passes the
				// file system executor, after the states saved before it.
				if (mPendingPreparationListeners == null) {
					mFileSystemExecutor.execute(new Runnable() {
						public void run() {
							if (mInvalidated || loadContext != mLoadContext)
								return;

							mInternalState.setMandatoryPagesProcessed(true);
							saveState();
							mCallbackHandler.post(new Runnable() {
								public void run() {
									if (mInvalidated || loadContext != mLoadContext)
										return;

									mExternalState.setMandatoryPagesProcessed(true);
									// The processed issue is kept: its JSON is written only when
									// processing ends, so a preparation must not read it from disk.
									mIssue = issue;
									postIssueReadyForPreparation();
								}
							});
						}
					});
					return;
				}

				// A preparation is already waiting, as after continuePreparation restarted
				// processing. The issue is reloaded from its JSON file when processing is needed
				// or extraction was not done; otherwise the held issue is used.
				Issue existingIssue = mIssue;

				if (mDataNeedsProcessing || !mExternalState.isDoneExtracting()) {
					mFileSystemExecutor.execute(new Runnable() {
						public void run() {
							Issue loadedIssue = null;
							Exception exception = null;

							try {
								// If loading fails, the exception is wrapped and logged, and the
								// null issue goes on to onPreparationEnded. If no issue is held,
								// that method reports the failure to the listeners.
								loadedIssue = Issue.loadIssue(getIssueJSONFile());
								loadedIssue.setIssueBasePath(getExtractionDirectory());
								loadedIssue.setAdsContainerPath(getAdsContainerPath());
								if (loadedIssue.isNativeRenderVariant() && mCommonBitmapManagerInfoLoadListener != null)
									mCommonBitmapManagerInfoLoadListener.loadedCommonBitmapManagerInfoForIssue(loadedIssue);
							}
							catch (Exception e) {
								exception = new Exception(e);
								Log.error("Reading existing issue failed", e);
							}

							final Issue finalLoadedIssue = loadedIssue;
							final Exception finalException = exception;
							mCallbackHandler.post(new Runnable() {
								public void run() {
									// The context's issue is passed as existingIssue, so
									// onPreparationEnded logs a warning if mIssue was cleared in
									// the meantime.
									continuePreparation(finalLoadedIssue, issue, finalException);
								}
							});
						}
					});
				}
				else {
					continuePreparation(existingIssue, issue, null);
				}
			}

			// The delegate is told before the states are reset, so during that call getLoadState
			// still shows the running state. Resetting follows the failure path but uses
			// INITIALIZED on the internal copy too. The save is skipped if invalidate has already
			// cleared the external state.
			@MainThread
			@Override
			public void issueLoadContextLoadCancelled(IssueLoadContext loadContext) {
				if (mInvalidated || loadContext != mLoadContext)
					return;

				postLoadCancelled();

				LoadState newInternalState = (LoadState) mInternalState.clone();
				newInternalState.setState(LoadState.State.INITIALIZED);
				checkForDeletingDownloadedArchiveFromState(newInternalState);
				mInternalState = newInternalState;

				mExternalState.setState(LoadState.State.INITIALIZED);

				final LoadState internalState = mInternalState;
				mFileSystemExecutor.execute(new Runnable() {
					@Override
					public void run() {
						if (mExternalState != null)
							saveState();

						if (mInternalState == internalState)
							mInternalState = null;
					}
				});
			}

			// Adopts the given object itself as the internal state and queues a save of it on the
			// executor, together with a cloned snapshot.
			@MainThread
			public void updateState(IssueLoadContext loadContext, LoadState state) {
				if (mInvalidated || loadContext != mLoadContext)
					return;
				mInternalState = state;
				final LoadState internalState = (LoadState) state.clone();
				mFileSystemExecutor.execute(new Runnable() {
					@Override
					public void run() {
						updateStateAfterEvent(internalState);
						saveState();
					}
				});
			}

			// Decides between started and resumed on the executor, after the tasks queued before
			// it, then reports on the main thread. For example, resumed false with no download
			// begun gives started; resumed true, or a download already begun, gives resumed. The
			// response itself is reported after either one.
			@MainThread
			@Override
			public void issueLoadContextReceivedResponse(IssueLoadContext loadContext, final boolean resumed, final long bytesBeforeResume) {
				if (mInvalidated || loadContext != mLoadContext) {
					return;
				}

				mFileSystemExecutor.execute(new Runnable() {
					@Override
					public void run() {
						final boolean started = !resumed && !mInternalState.hasDownloadBegun();

						mCallbackHandler.post(new Runnable() {
							@Override
							public void run() {
								if (started)
									postStartedDownload();
								else
									postResumedDownload();

								postDownloadReceivedResponse(resumed, bytesBeforeResume);
							}
						});
					}
				});
			}

			// Posts first and checks the guard on the callback thread, where mLoadContext is
			// updated.
			@Override
			public void issueLoadContextReceivedRequiredArchiveDownloadSize(final IssueLoadContext loadContext, final long archiveDownloadSize) {
				mCallbackHandler.post(new Runnable() {
					public void run() {
						if (mInvalidated || loadContext != mLoadContext)
							return;

						postDownloadReceivedRequiredArchieDownloadSize(archiveDownloadSize);
					}
				});
			}

			// Passes through the executor before posting, the same route download completion
			// takes. When the executor runs tasks in order, a progress report queued before
			// completion is therefore delivered before it.
			@Override
			public void issueLoadContextProgressedDownload(final IssueLoadContext loadContext, final long bytesDownloaded, final long expectedTotalBytes) {
				mFileSystemExecutor.execute(new Runnable() {
					@Override
					public void run() {
						mCallbackHandler.post(new Runnable() {
							@Override
							public void run() {
								if (mInvalidated || loadContext != mLoadContext)
									return;

								postDownloadProgressed(bytesDownloaded, expectedTotalBytes);
							}
						});
					}
				});
			}

			// The internal copy is marked done and saved first, and the archive is deleted there
			// if extraction had already finished. Only then does the external copy get the flag,
			// its derived State and the delegate report.
			@MainThread
			@Override
			public void issueLoadContextDownloadComplete(final IssueLoadContext loadContext) {
				if (mInvalidated || loadContext != mLoadContext)
					return;

				// The state is saved, and the marker by which the catalog knows a downloaded issue
				// written, before listeners hear that the download completed.
				mFileSystemExecutor.execute(new Runnable() {
					public void run() {
						if (mInvalidated || loadContext != mLoadContext)
							return;

						mInternalState.setDoneDownloading(true);
						saveState();
						checkForDeletingDownloadedArchiveFromState(mInternalState);
						File marker = new File(mBasePath, IS_READY_FOR_PREPARATION_FILE_NAME);
						try {
							// Creation is skipped when the marker already exists.
							if (!marker.exists() && !marker.createNewFile())
								Log.error("Unable to create " + IS_READY_FOR_PREPARATION_FILE_NAME + " file");
						} catch (IOException e) {
							Log.error("Error creating " + IS_READY_FOR_PREPARATION_FILE_NAME + " file:" + e);
						}
						mCallbackHandler.post(new Runnable() {
							public void run() {
								if (mInvalidated || loadContext != mLoadContext)
									return;

								// With processing not yet done this gives PROCESSING, because
								// updateStateAfterEvent picks PROCESSING whenever the download is
								// done and processing is not.
								mExternalState.setDoneDownloading(true);
								updateStateAfterEvent(mExternalState);
								postDownloadCompleted();
							}
						});
					}
				});
			}
			@MainThread
			public void extractionProgressed(IssueLoadContext loadContext, float progress) {
				if (mInvalidated || loadContext != mLoadContext)
					return;
			}
			@MainThread
			@Override
			public void issueLoadContextProgressedProcessing(IssueLoadContext loadContext, float progress) {
				if (mInvalidated || loadContext != mLoadContext)
					return;
			}

			// Reports the end of processing to the delegate as libraryIssueFinishedProcessing;
			// postLoadSucceeded is not called from here.
			@Override
			public void issueLoadContextLoadSucceeded(final IssueLoadContext loadContext) {
				mCallbackHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mInvalidated || loadContext != mLoadContext)
							return;

						postProcessingCompleted();
					}
				});
			}

			// Sets the begun flag on both copies, so isDownloadStartable turns false and later
			// responses count as resumed. Resumed downloads land here too.
			@MainThread
			@Override
			public void issueLoadContextStartedDownload(IssueLoadContext loadContext) {
				if (mInvalidated || loadContext != mLoadContext)
					return;

				mInternalState.setHasDownloadBegun(true);
				mExternalState.setHasDownloadBegun(true);
			}

			@MainThread
			@Override
			public void issueLoadContextResumedDownload(IssueLoadContext loadContext) {
				issueLoadContextStartedDownload(loadContext);
			}

			@MainThread
			@Override
			public void issueLoadContextMetadataDownloaded(IssueLoadContext loadContext) {
			}

			// Whichever of extraction and download completion finishes second deletes the archive,
			// either here or in the completion task.
			@MainThread
			@Override
			public void issueLoadContextFinishedExtracting(IssueLoadContext loadContext) {
				if (mInvalidated || loadContext != mLoadContext)
					return;

				mInternalState.setDoneExtracting(true);
				mExternalState.setDoneExtracting(true);
				checkForDeletingDownloadedArchiveFromState(mInternalState);
				updateStateAfterEvent(mExternalState);
			}

			// AtomicFile writes to a side file and replaces the issue JSON only in finishWrite, so
			// a failed write leaves any earlier file in place and is reported as a load failure.
			// On success, both copies get the processing flags and the external State is derived,
			// which gives PROCESSED when download and extraction are also done.
			@Override
			public void issueLoadContextFinishedProcessing(final IssueLoadContext loadContext, final Issue issue, final byte[] issueJSONBytes, final boolean hasUnprocessedAds) {
				mFileSystemExecutor.execute(new Runnable() {
					@Override
					public void run() {
						// The issue JSON is written before the state claims processing is done.
						AtomicFile outFile = new AtomicFile(getIssueJSONFile());
						FileOutputStream outStream = null;
						try {
							outStream = outFile.startWrite();
							outStream.write(issueJSONBytes);
							outFile.finishWrite(outStream);
						} catch (final IOException e) {
							Log.error("Failed saving issue.json to disk", e);
							if (outStream != null)
								outFile.failWrite(outStream);
							mCallbackHandler.post(new Runnable() {
								@Override
								public void run() {
									// issueLoadContextLoadFailed applies its own guard, so a stale
									// context is still ignored.
									issueLoadContextLoadFailed(loadContext, e);
								}
							});
							return;
						}
						mCallbackHandler.post(new Runnable() {
							@Override
							public void run() {
								if (mInvalidated || loadContext != mLoadContext)
									return;

								mInternalState.setMandatoryPagesProcessed(true);
								mInternalState.setHasUnprocessedAdPages(hasUnprocessedAds);
								mInternalState.setDoneProcessing(true);
								mExternalState.setMandatoryPagesProcessed(true);
								mExternalState.setHasUnprocessedAdPages(hasUnprocessedAds);
								mExternalState.setDoneProcessing(true);
								updateStateAfterEvent(mExternalState);
							}
						});
					}
				});
			}

			// Ignores forMetadata and asks the delegate using the issue's processing flag; with no
			// delegate, the context gets null.
			@Override
			public DataProcessor issueLoadContextDataProcessor(IssueLoadContext loadContext, boolean forMetadata) {
				return mLoadDelegate != null ? mLoadDelegate.dataProcessorForLibraryIssue(LibraryIssue.this, mDataNeedsProcessing) : null;
			}
		});

		return true;
	}

	private File getAdsContainerPath() {
		return new File(mBasePath, "ads");
	}

	private File getDownloadPath() {
		return new File(mBasePath, "download");
	}

	/**
	 * Versioned by archive: archive version 3 gives contents-3. It returns null before any archive
	 * version is known or after invalidate clears the base path, and
	 * isReadyToBePreparedForPresentation treats that null as not ready.
	 */
	private File getExtractionDirectory() {
		if (mBasePath != null && mExternalState.getArchiveVersion() > 0)
			return new File(mBasePath, "contents-" + mExternalState.getArchiveVersion());
		else
			return null;
	}

	/**
	 * Named after the metadata version in the external state, so metadata version 5 gives
	 * issue-5.json. It must be called after that version is set and before invalidate clears the
	 * state.
	 */
	final File getIssueJSONFile() {
		return new File(mBasePath, "issue-" + mExternalState.getMetadataVersion() + ".json");
	}

	/**
	 * Single state file; saveState overwrites it and loadMetadata reads it.
	 */
	private File getStateFile() {
		return new File(mBasePath, "state.json");
	}

	/**
	 * Returns true at the first ad identifier the ad manager has not loaded into the ads
	 * container. A null issue, no ad manager, or an issue without ads gives false.
	 */
	private boolean isAnyAdMissing(Issue issue) {
		if (issue != null && mAdManager != null) {
			File adsContainerPath = getAdsContainerPath();

			for (String adIdentifier : issue.getAdIdentifiers()) {
				if (!mAdManager.hasLoadedAd(adIdentifier, adsContainerPath))
					return true;
			}
		}

		return false;
	}

	@WorkerThread
	private void loadState(JSONObject json) throws JSONException, MalformedURLException {
		int issueFileFormatVersion = json.getInt("issueFileFormatVersion");

		if (issueFileFormatVersion != Issue.CURRENT_FILE_FORMAT_VERSION)
			throw new IllegalArgumentException("Wrong issue file format version");

		mIssueID = json.getString("issueID");
		mArchiveURL = new URL(json.getString("archiveURL"));
		mMetadataURL = new URL(json.getString("metadataURL"));
		mVariantName = json.getString("variantName");
		mDataNeedsProcessing = json.getBoolean("dataNeedsProcessing");

		mExternalState.setMetadataVersion(json.getInt("metadataVersion"));
		mExternalState.setArchiveVersion(json.getInt("archiveVersion"));
		mExternalState.setMetadataDownloadSize(json.getLong("metadataDownloadSize"));
		mExternalState.setArchiveDownloadSize(json.getLong("archiveDownloadSize"));
		mExternalState.setDoneDownloading(json.getBoolean("isDoneDownloading"));
		mExternalState.setDoneExtracting(json.getBoolean("isDoneExtracting"));
		mExternalState.setDoneProcessing(json.getBoolean("isDoneProcessing"));
		mExternalState.setExpectedTotalBytes(json.getInt("expectedTotalBytes"));
		mExternalState.setHasUnprocessedAdPages(json.getBoolean("hasUnprocessedAdPages"));

		// Checked after assignment, so when this throws the fields already hold the rejected
		// values.
		if (mIssueID == null || mVariantName == null || mExternalState.getMetadataVersion() < Issue.METADATA_VERSION_MINIMUM || mExternalState.getArchiveVersion() < Issue.ARCHIVE_VERSION_MINIMUM) {
			Log.error("Invalid state JSON '" + json + "'.");
			throw new IllegalArgumentException("Invalid state JSON is missing/has invalid params");
		}
	}

	/**
	 * Returns without effect when cancel or an earlier end has already cleared the listeners. A
	 * held mIssue wins over foundIssue, which is adopted only when nothing is held; with no issue
	 * at all, every listener gets the failure with e. Otherwise a fresh view model is built, and
	 * the listeners are notified either at once or after SlotAdProcessor fills the ad slot.
	 */
	final void onPreparationEnded(Issue foundIssue, final Exception e, final boolean existingIssue) {
		Assertions.assertMainThread();

		if (mPendingPreparationListeners == null)
			return;

		// Set before the outcome is known. isPreparedForPresentation also requires an issue and a
		// view model, so a failed round does not count as prepared.
		mIsPreparedForPresentation = true;

		// The issue may have been set or replaced while it was being loaded on the file system thread.
		if (mIssue == null) {
			if (existingIssue)
				Log.warn("Issue was cleared behind our back.");

			mIssue = foundIssue;
		}
		else if (mIssue != foundIssue) {
			Log.warn("Issue changed behind our back.");
		}

		if (mIssue == null) {
			postLibraryIssuePrepared(e);
			return;
		}

		if (mIssue.isNativeRenderVariant() && mCommonBitmapManagerInfoLoadListener != null)
			mCommonBitmapManagerInfoLoadListener.loadedCommonBitmapManagerInfoForIssue(mIssue);

		mIssueViewModel = new IssueViewModel(mIssue);
		if (mIssue.getAdSlotName() == null || mDisablePreplacedAds) {
			postLibraryIssuePrepared(e);
		} else {
			SlotAdProcessor.processAdSlot(mAdManager, mIssueViewModel, () -> postLibraryIssuePrepared(e));
		}
	}

	@MainThread
	final void postDownloadCompleted() {
		if (mInvalidated) {
			return;
		}

		Log.info("Download complete.");

		if (mLoadDelegate != null) {
			mLoadDelegate.libraryIssueDownloadCompleted(this);
		}
	}

	@MainThread
	final void postDownloadProgressed(long bytesDownloaded, long expectedTotalBytes) {
		if (mInvalidated) {
			return;
		}

		if (mLoadDelegate != null) {
			mLoadDelegate.libraryIssueDownloadProgressed(this, bytesDownloaded, expectedTotalBytes);
		}
	}

	@MainThread
	final void postDownloadReceivedRequiredArchieDownloadSize(long archiveDownloadSize) {
		if (mInvalidated) {
			return;
		}

		if (mLoadDelegate != null) {
			mLoadDelegate.libraryIssueReceivedRequiredArchiveDownloadSize(this, archiveDownloadSize);
		}
	}

	@MainThread
	final void postDownloadReceivedResponse(boolean resumed, long bytesDownloadedBeforeResume) {
		if (mInvalidated) {
			return;
		}

		if (mLoadDelegate != null) {
			mLoadDelegate.libraryIssueReceivedResponse(this, resumed, bytesDownloadedBeforeResume);
		}
	}

	@MainThread
	final void postIssueReadyForPreparation() {
		if (mInvalidated) {
			return;
		}

		if (!isReadyToBePreparedForPresentation()) {
			Log.error("Posting libraryIssueReadyForPresentationPreparation when not actually ready.");
		}

		Log.info("Issue ready for presentation.");

		if (mLoadDelegate != null) {
			mLoadDelegate.libraryIssueReadyForPresentationPreparation(this);
		}
	}

	/**
	 * Detaches the listener set before calling out, so a listener that calls
	 * startPreparingForPresentation from its callback starts a new round instead of adding to the
	 * set being iterated. The outcome follows mIssue: when an issue is held, every listener hears
	 * success.
	 */
	private void postLibraryIssuePrepared(Exception e) {
		Set<LibraryIssue.PreparationListener> pendingPreparationListeners = mPendingPreparationListeners;
		mPendingPreparationListeners = null;

		if (pendingPreparationListeners == null) {
			return;
		}

		for (LibraryIssue.PreparationListener preparationListener : pendingPreparationListeners) {
			if (mIssue != null) {
				preparationListener.onLibraryIssuePrepared(this);
			}
			else {
				preparationListener.onLibraryIssuePreparationFailed(this, e);
			}
		}
	}

	@MainThread
	final void postLoadCancelled() {
		if (mInvalidated)
			return;

		if (mLoadDelegate != null)
			mLoadDelegate.libraryIssueLoadCancelled(this);
	}

	@MainThread
	final void postLoadFailed(Exception exception) {
		if (mInvalidated)
			return;

		Log.error("Issue load failed with error '" + exception + "'.");

		if (mLoadDelegate != null)
			mLoadDelegate.libraryIssueLoadFailed(this, exception);
	}

	@MainThread
	final void postLoadSucceeded() {
		if (mInvalidated) {
			return;
		}

		Log.info("Issue load succeeded.");

		if (mLoadDelegate != null) {
			mLoadDelegate.libraryIssueLoadSucceeded(this);
		}
	}

	@MainThread
	final void postProcessingCompleted() {
		if (mInvalidated)
			return;

		if (mLoadDelegate != null)
			mLoadDelegate.libraryIssueFinishedProcessing(this);
	}

	@MainThread
	final void postResumedDownload() {
		if (mInvalidated) {
			return;
		}

		Log.info("Issue download resumed.");

		if (mLoadDelegate != null) {
			mLoadDelegate.libraryIssueResumedDownload(this);
		}
	}

	@MainThread
	final void postStartedDownload() {
		if (mInvalidated) {
			return;
		}

		Log.info("Issue download began.");

		if (mLoadDelegate != null) {
			mLoadDelegate.libraryIssueStartedDownload(this);
		}
	}

	@WorkerThread
	final void saveState() {
		try {
			String json = stateJSONRepresentation().toString();

			File stateFile = getStateFile();
			File stateFileNew = new File(stateFile.getPath() + ".new");
			File stateFileBackup = new File(stateFile.getPath() + ".bak");

			if (stateFileBackup.exists()) {
				stateFileBackup.renameTo(stateFile);
			}

			// Write to a temporary file, sync it to disk and rename it over the state file.
			FileOutputStream fileOutputStream;

			try {
				fileOutputStream = new FileOutputStream(stateFileNew);
			}
			catch (FileNotFoundException e) {
				// A missing directory makes the first open fail; the parent directories are then
				// created and the open is tried once more.
				File parent = stateFileNew.getParentFile();

				if (!parent.mkdirs()) {
					throw new IOException("Failed to create directory for " + stateFileNew);
				}

				try {
					fileOutputStream = new FileOutputStream(stateFileNew);
				}
				catch (FileNotFoundException e2) {
					throw new IOException("Failed to create new file " + stateFileNew, e2);
				}
			}

			try {
				fileOutputStream.write(json.getBytes());

				try {
					// A failed sync is ignored and the rename still happens.
					fileOutputStream.getFD().sync();
				}
				catch (IOException ignore) {}
			}
			finally {
				try {
					fileOutputStream.close();
				}
				catch (IOException ignore) {}
			}

			stateFileNew.renameTo(stateFile);
		}
		catch (Exception e) {
			Log.error("Saving state failed", e);
		}
	}

	/**
	 * Applies the zoom factor only once setCustomMaximumZoomFactor has stored one; with the -1
	 * default the issue is left untouched.
	 */
	private void setCustomMaximumZoomFactorForIssue() {
		if (mIssue == null) {
			return;
		}

		if (mCustomMaximumZoomFactor > 0.0f) {
			mIssue.setCustomMaximumZoomFactor(mCustomMaximumZoomFactor);
		}
	}

	@MainThread
	private void startPreparingIssue() {
		final Issue issue = mIssue;

		setCustomMaximumZoomFactorForIssue();

		mFileSystemExecutor.execute(new Runnable() {
			@WorkerThread
			public void run() {
				Issue readIssue = issue;
				Exception exception = null;

				if (issue == null) {
					try {
						readIssue = Issue.loadIssue(getIssueJSONFile());

						readIssue.setIssueBasePath(getExtractionDirectory());
						readIssue.setAdsContainerPath(getAdsContainerPath());

						if (readIssue.isNativeRenderVariant() && mCommonBitmapManagerInfoLoadListener != null)
							mCommonBitmapManagerInfoLoadListener.loadedCommonBitmapManagerInfoForIssue(readIssue);
					}
					catch (Exception e) {
						exception = new Exception(e);
						Log.error("Reading existing issue failed", e);
					}
				}

				final Issue finalIssue = readIssue;
				final Exception finalException = exception;

				mCallbackHandler.post(new Runnable() {
					public void run() {
						continuePreparation(finalIssue, issue, finalException);
					}
				});
			}
		});
	}

	@WorkerThread
	private JSONObject stateJSONRepresentation() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("issueID", mIssueID);
		json.put("archiveURL", mArchiveURL.toString());
		json.put("metadataURL", mMetadataURL.toString());
		json.put("variantName", mVariantName);
		json.put("issueFileFormatVersion", Issue.CURRENT_FILE_FORMAT_VERSION);
		json.put("dataNeedsProcessing", mDataNeedsProcessing);

		json.put("metadataVersion", mInternalState.getMetadataVersion());
		json.put("archiveVersion", mInternalState.getArchiveVersion());
		json.put("metadataDownloadSize", mInternalState.getMetadataDownloadSize());
		json.put("archiveDownloadSize", mInternalState.getArchiveDownloadSize());
		json.put("isDoneDownloading", mInternalState.isDoneDownloading());
		json.put("isDoneExtracting", mInternalState.isDoneExtracting());
		json.put("isDoneProcessing", mInternalState.isDoneProcessing());
		json.put("expectedTotalBytes", mInternalState.getExpectedTotalBytes());
		json.put("hasUnprocessedAdPages", mInternalState.hasUnprocessedAdPages());

		return json;
	}

	/**
	 * Derives the State from the done flags. Downloaded, extracted and processed gives PROCESSED;
	 * downloaded but not processed gives PROCESSING whatever the extraction flag says; not
	 * downloaded gives DOWNLOADING.
	 */
	static void updateStateAfterEvent(LoadState internalState) {
		if (internalState.isDoneDownloading() && internalState.isDoneExtracting() && internalState.isDoneProcessing()) {
			internalState.setState(LoadState.State.PROCESSED);
		}
		else if (internalState.isDoneDownloading() && !internalState.isDoneProcessing()) {
			internalState.setState(LoadState.State.PROCESSING);
		}
		else if (internalState.isDoneDownloading() && internalState.isDoneExtracting()) {
			internalState.setState(LoadState.State.INITIALIZED);
		}
		else {
			internalState.setState(LoadState.State.DOWNLOADING);
		}
	}

	/**
	 * Shared by startDownload and continueDownload. The object must be live and INITIALIZED with
	 * no load context, and the URLs, variant and versions at or above the minimums must be
	 * present. State problems throw IllegalStateException; bad values throw
	 * IllegalArgumentException.
	 */
	private void validateValuesNeededForDownload(@NonNull URL archiveURL, @NonNull URL metadataURL, int archiveVersion, int metadataVersion, @NonNull String variantName) {
		if (mInvalidated) {
			Log.error("Invalidated '" + this + "'.");
			throw new IllegalStateException("Invalidated");
		}

		if (mExternalState.getState() != LoadState.State.INITIALIZED)
			throw new IllegalStateException("State != INITIALIZED");

		if (mLoadContext != null)
			throw new IllegalStateException("LoadContext isn't null");

		if (archiveURL == null)
			throw new IllegalArgumentException("archiveURL is null");

		if (metadataURL == null)
			throw new IllegalArgumentException("metadataURL is null");

		if (archiveVersion < Issue.ARCHIVE_VERSION_MINIMUM)
			throw new IllegalArgumentException("Archive version must be more than minimum archive version");

		if (metadataVersion < Issue.METADATA_VERSION_MINIMUM)
			throw new IllegalArgumentException("Metadata version must be more than minimum metadata version");

		if (variantName == null)
			throw new IllegalArgumentException("Variant name is null");
	}

	/**
	 * Cancel downloading, unpacking and processing the issue that is currently being downloaded. Also cancel
	 * preparing the issue for presentation. Does nothing if the issue is not loading.
	 *
	 * @see LoadDelegate#libraryIssueLoadCancelled(LibraryIssue)
	 */
	@MainThread
	public void cancel() {
		if (mInvalidated) {
			Log.error("Invalidated '" + this + "'.");
			return;
		}

		// INITIALIZED and PROCESSED both mean there is nothing to cancel.
		if (mExternalState.getState() == LoadState.State.INITIALIZED || mExternalState.getState() == LoadState.State.PROCESSED) {
			return;
		}

		// Clearing mLoadContext makes every later callback of the cancelled context fail its
		// identity check, so none of them reaches the states or the delegate.
		if (mLoadContext != null) {
			mLoadContext.cancel();
			mLoadContext = null;
		}

		mIsPreparedForPresentation = false;
		// Waiting preparation listeners are dropped without being called.
		mPendingPreparationListeners = null;
		final LoadState internalState = mInternalState;

		// The internal state is dropped on the executor after the saves queued before it, and only
		// if no later load has put a new one in place.
		mFileSystemExecutor.execute(new Runnable() {
			@WorkerThread
			public void run() {
				if (mInternalState == internalState)
					mInternalState = null;
			}
		});

		mExternalState.setState(LoadState.State.INITIALIZED);
	}

	/**
	 * Continue downloading an issue that has been partially downloaded, using the URLs, versions and variant given
	 * to {@link #startDownload(URL, URL, int, int, String, String, String, boolean)} earlier. Throws if the download
	 * cannot be continued in the current state.
	 *
	 * @note Must be called from the main thread.
	 *
	 * @see LibraryIssue#startDownload(URL, URL, int, int, String, String, String, boolean)
	 * @see LoadDelegate#libraryIssueLoadSucceeded(LibraryIssue)
	 * @see LoadDelegate#libraryIssueLoadFailed(LibraryIssue, Exception)
	 * @see LoadDelegate#libraryIssueLoadCancelled(LibraryIssue)
	 *
	 * @param username Username of the user requesting the download.
	 * @param password Password of the user requesting the download.
	 */
	@MainThread
	public void continueDownload(String username, String password) {
		// Reuses the URLs, versions and variant kept from startDownload or restored by
		// loadMetadata.
		validateValuesNeededForDownload(mArchiveURL, mMetadataURL, mExternalState.getArchiveVersion(), mExternalState.getMetadataVersion(), mVariantName);

		mCallbackHandler = new Handler();

		mExternalState.setState(LoadState.State.DOWNLOADING);

		// The internal copy starts as a clone, so a later change to one copy does not show in the
		// other.
		mInternalState = (LoadState) mExternalState.clone();

		if (createLoadContext()) {
			mLoadContext.continueDownload(username, password);
		}
		else {
			postLoadFailed(new Exception("could not create issue load context"));
		}
	}

	/**
	 * Works like continueDownload but for an issue whose download is done. continuePreparation
	 * also calls it, after resetting to INITIALIZED, when an ad is missing.
	 */
	@MainThread
	public void continueProcessing() {
		if (mInvalidated) {
			Log.error("Invalidated '" + this + "'.");
			throw new IllegalStateException("Invalidated");
		}

		if (mExternalState.getState() != LoadState.State.INITIALIZED)
			throw new IllegalStateException("State != INITIALIZED");

		if (mLoadContext != null)
			throw new IllegalStateException("LoadContext isn't null");

		if (mArchiveURL == null)
			throw new IllegalStateException("archiveURL is null");

		if (mMetadataURL == null)
			throw new IllegalStateException("metadataURL is null");

		if (mVariantName == null)
			throw new IllegalStateException("Variant name is null");

		// The values come from this object, so a missing URL here means neither startDownload nor
		// loadMetadata has set it.
		if (!mExternalState.isDoneDownloading())
			throw new IllegalStateException("Download isn't done yet.");

		mCallbackHandler = new Handler();

		mExternalState.setState(LoadState.State.PROCESSING);

		mInternalState = (LoadState) mExternalState.clone();

		if (createLoadContext()) {
			mLoadContext.continueProcessing();
		}
		else {
			postLoadFailed(new Exception("could not create issue load context"));
		}
	}

	/**
	 * Get the base path of the issue's files.
	 *
	 * @return Base path of the issue, or null after invalidation
	 */
	@MainThread
	public File getBasePath() {
		return mBasePath;
	}

	/**
	 * Get the CommonBitmapManagerInfoLoadListener given to the constructor.
	 *
	 * @return CommonBitmapManagerInfoLoadListener
	 */
	@MainThread
	public CommonBitmapManagerInfoLoadListener getCommonBitmapManagerInfoLoadListener() {
		return mCommonBitmapManagerInfoLoadListener;
	}

	/**
	 * Retrieve the issue's current load state.
	 *
	 * @return Current load state of the receiver, or null if the receiver has been invalidated. Treat the retrieved
	 *         state as immutable, even though it is a mutable object.
	 *
	 * @see LoadState#getState()
	 */
	public LoadState getLoadState() {
		// Returns the live external object, not a copy, so a kept reference sees later changes.
		if (mInvalidated) {
			Log.error("Invalidated '" + this + "'.");
			return null;
		}

		return mExternalState;
	}

	/**
	 * Create an intent that displays the issue in {@link IssueReadingActivity}.
	 *
	 * @see #intentForReadingActivity(Context, AnalyticsListener, String)
	 *
	 * @param context Context to use in the intent creation. For example, application context.
	 * @param analyticsListener Listener that will receive the analytics events from this reader instance. Pass null
	 *                          to not track analytics.
	 *
	 * @return Newly constructed `Intent` instance you can start or null on failure.
	 */
	@MainThread
	public Intent intentForReadingActivity(Context context, AnalyticsListener analyticsListener) {
		return intentForReadingActivity(context, analyticsListener, null);
	}

	/**
	 * Invalidate the receiver. After this, the receiver must not be used for anything. The purpose of this method is to
	 * make sure the receiver does not spend resources after it cannot be used anywhere.
	 *
	 * @see LibraryIssue#willBeDeleted()
	 */
	@MainThread
	public void invalidate() {
		// mBasePath and mExternalState are cleared at once, while the issue ID and internal state
		// are cleared on the executor after the tasks queued earlier, since saveState reads both.
		// The public checks test mInvalidated before touching the cleared fields.
		if (mInvalidated)
			return;

		mInvalidated = true;
		mBasePath = null;
		mAdManager = null;
		mFactory = null;
		mLoadDelegate = null;

		if (mLoadContext != null) {
			mLoadContext.cancel();
			mLoadContext = null;
		}

		mExternalState = null;

		mFileSystemExecutor.execute(new Runnable() {
			@WorkerThread
			public void run() {
				mIssueID = null;
				mInternalState = null;
			}
		});
	}

	/**
	 * Whether the receiver can continue its download. The download can continue if the issue is not loading, it has
	 * not been fully downloaded and extracted, and its metadata version and URLs are known.
	 *
	 * @see LibraryIssue#continueDownload(java.lang.String, java.lang.String)
	 *
	 * @return True if the download can continue, otherwise false.
	 */
	@MainThread
	public boolean isDownloadContinuable() {
		// isLoading treats every state except INITIALIZED and INVALID as loading, so a PROCESSED
		// issue is never continuable. An INITIALIZED issue restored with its download done but
		// extraction not done is continuable.
		if (mInvalidated) {
			Log.error("Invalidated '" + this + "'.");
			return false;
		}

		boolean notLoading = !isLoading();
		boolean expectingArchiveAndMetadataItem = !(mExternalState.isDoneDownloading() && mExternalState.isDoneExtracting());
		boolean hasVersionsAndUrls = mExternalState.getMetadataVersion() > 0 && (mArchiveURL != null && mMetadataURL != null);

		return notLoading && expectingArchiveAndMetadataItem && hasVersionsAndUrls;
	}

	/**
	 * Whether the receiver can start its download. The download can start if the issue is not loading and no download
	 * has been started for it yet.
	 *
	 * @see #isProcessingContinuable()
	 * @see #startDownload(URL, URL, int, int, String, String, String, boolean)
	 *
	 * @return True if the download can be started, otherwise false.
	 */
	@MainThread
	public boolean isDownloadStartable() {
		if (mInvalidated) {
			Log.error("Invalidated '" + this + "'.");
			return false;
		}

		// Only a never-started issue qualifies: metadata version 0 and both URLs null, as after
		// the constructor and before loadMetadata or startDownload.
		boolean notLoading = !isLoading();
		boolean expectingArchiveItem = !mExternalState.isDoneDownloading();
		boolean expectingMetadataItem = !mExternalState.isDoneExtracting();
		boolean hasNoVersionsAndUrls = mExternalState.getMetadataVersion() == 0 && (mArchiveURL == null && mMetadataURL == null);
		boolean noDownloadStarted = !mExternalState.hasDownloadBegun();

		return notLoading && expectingArchiveItem && expectingMetadataItem && hasNoVersionsAndUrls && noDownloadStarted;
	}

	/**
	 * Whether the issue is downloading or processing.
	 *
	 * @see LibraryIssue#startDownload(java.net.URL, java.net.URL, int, int, java.lang.String, java.lang.String, java.lang.String, boolean)
	 * @see LibraryIssue#continueDownload(String, String)
	 * @see LibraryIssue#cancel()
	 *
	 * @return True if there is an ongoing load activity; false otherwise.
	 */
	@MainThread
	public boolean isLoading() {
		if (mInvalidated) {
			Log.error("Invalidated '" + this + "'.");
			return false;
		}

		return mExternalState.getState() != LoadState.State.INITIALIZED && mExternalState.getState() != LoadState.State.INVALID;
	}

	/**
	 * Whether the receiver has been prepared for presentation.
	 *
	 * @see #startPreparingForPresentation(PreparationListener)
	 *
	 * @return True if the receiver is prepared for presentation.
	 */
	@MainThread
	public boolean isPreparedForPresentation() {
		if (mInvalidated) {
			Log.error("Invalidated '" + this + "'.");
			return false;
		}

		return mIsPreparedForPresentation && mIssue != null && mIssueViewModel != null;
	}

	/**
	 * Whether the receiver can continue its processing. The processing can continue if the issue is not loading, it
	 * has been downloaded and extracted, its processing or ad pages are not done yet, and its metadata version and
	 * URLs are known.
	 *
	 * @see LibraryIssue#continueProcessing()
	 *
	 * @return True if the processing can continue.
	 */
	@MainThread
	public boolean isProcessingContinuable() {
		if (mInvalidated) {
			Log.error("Invalidated '" + this + "'.");
			return false;
		}

		// After loadMetadata restores an issue with download and extraction done but processing
		// not, the state is INITIALIZED, so this returns true when the versions and URLs are
		// known.
		boolean notLoading = !isLoading();
		boolean expectingArchiveItem = mExternalState.isDoneDownloading();
		boolean expectingMetadataItem = mExternalState.isDoneExtracting();
		boolean expectingProcessing = !(mExternalState.isDoneProcessing() && !mExternalState.hasUnprocessedAdPages());
		boolean hasVersionsAndUrls = mExternalState.getMetadataVersion() > 0 && (mArchiveURL != null && mMetadataURL != null);
		return notLoading && expectingArchiveItem && expectingMetadataItem && expectingProcessing && hasVersionsAndUrls;
	}

	/**
	 * Ready means an extraction directory exists and processing has either finished or is still
	 * running with the mandatory pages done. postIssueReadyForPreparation and
	 * startPreparingForPresentation both consult it.
	 */
	public boolean isReadyToBePreparedForPresentation() {
		if (mInvalidated) {
			Log.error("Invalidated '" + this + "'.");
			return false;
		}

		boolean hasExtractionDirectory = getExtractionDirectory() != null;

		boolean everythingNecessaryIsProcessed = mExternalState.getState() == LoadState.State.PROCESSING && mExternalState.areMandatoryPagesProcessed();
		boolean loadStateReadyForPresentation = everythingNecessaryIsProcessed || mExternalState.getState() == LoadState.State.PROCESSED;

		return hasExtractionDirectory && loadStateReadyForPresentation;
	}

	@WorkerThread
	public Exception loadMetadata() {
		try {
			FileInputStream fis = new FileInputStream(getStateFile());
			// The size from available() is used as the whole file in a single read, and the bytes
			// are decoded with the default charset.
			byte[] buffer = new byte[fis.available()];
			fis.read(buffer);
			fis.close();

			String json = new String(buffer);
			JSONObject jsonObject = new JSONObject(json);
			loadState(jsonObject);
		}
		catch (Exception e) {
			Log.error("loadMetadata failed", e);
			return new Exception(e);
		}

		File jsonFile = getIssueJSONFile();
		boolean issueJsonExists = jsonFile.exists();

		// This check reads the done flags, since the state is derived from them only below.
		if (!issueJsonExists && mExternalState.isDoneDownloading() && mExternalState.isDoneExtracting() && mExternalState.isDoneProcessing())
			return new Exception("Issue json missing");

		if (issueJsonExists) {
			try {
				// Parsed only to prove the file is readable; the result is not kept, and
				// preparation loads the file again.
				Issue.loadIssue(jsonFile);
			}
			catch (Exception e) {
				Log.error("loadMetadata failed", e);
				return new Exception(e);
			}
		}

		if (mExternalState.isDoneDownloading() && mExternalState.isDoneExtracting() && mExternalState.isDoneProcessing())
			mExternalState.setState(LoadState.State.PROCESSED);
		else
			mExternalState.setState(LoadState.State.INITIALIZED);

		// Checked after the State is set, so when this error is returned the external state
		// already says INITIALIZED.
		if (mExternalState.isDoneProcessing() && !mExternalState.isDoneDownloading())
			return new Exception("Invalid state");

		checkForDeletingDownloadedArchiveFromState(mExternalState);
		return null;
	}

	/**
	 * Set a custom maximum zoom factor for the parts of the page that are zoomable. This value must be between 1.0 and
	 * 10.0. Passing in invalid values results in setting the value automatically to the closest limit.
	 *
	 * @param customMaximumZoomFactor Custom maximum zoom factor, which must be between 1.0 and 10.0.
	 */
	public void setCustomMaximumZoomFactor(float customMaximumZoomFactor) {
		// 0.5 is stored as 1.0 and 12 as 10.0. The value reaches the issue when preparation starts
		// with a held issue or when the reading intent is built.
		if (customMaximumZoomFactor < 1.0f)
			customMaximumZoomFactor = 1.0f;

		if (customMaximumZoomFactor > 10.0f)
			customMaximumZoomFactor = 10.0f;

		mCustomMaximumZoomFactor = customMaximumZoomFactor;
	}

	/**
	 * Set a delegate which will receive the messages for this LibraryIssue instance.
	 *
	 * @param loadDelegate an object implementing the LoadDelegate interface. Defaults to null.
	 *
	 * @see	LoadDelegate
	 */
	@MainThread
	public void setLoadDelegate(LoadDelegate loadDelegate) {
		mLoadDelegate = loadDelegate;
	}

	/**
	 * Start downloading the issue at the given URLs.
	 *
	 * @note Must be called from the main thread.
	 *
	 * @see #continueDownload(java.lang.String, java.lang.String)
	 * @see LoadDelegate#libraryIssueLoadSucceeded(LibraryIssue)
	 * @see LoadDelegate#libraryIssueLoadFailed(LibraryIssue, Exception)
	 * @see LoadDelegate#libraryIssueLoadCancelled(LibraryIssue)
	 *
	 * @param archiveURL          URL from which the issue archive is downloaded.
	 * @param metadataURL         URL from which the issue metadata is downloaded.
	 * @param archiveVersion      New issue archive version.
	 * @param metadataVersion     New issue metadata version.
	 * @param variantName         Name of the variant of the issue to be downloaded.
	 * @param username            Username of the user requesting the download.
	 * @param password            Password of the user requesting the download.
	 * @param dataNeedsProcessing Whether the downloaded data needs processing.
	 */
	@MainThread
	public void startDownload(@NonNull URL archiveURL, @NonNull URL metadataURL, int archiveVersion, int metadataVersion, @NonNull String variantName, String username, String password, boolean dataNeedsProcessing) {
		// The new URLs, variant and versions replace the old ones before the load context is built
		// from them. The sizes are reset to -1 before the internal copy is cloned, so both copies
		// start out equal.
		validateValuesNeededForDownload(archiveURL, metadataURL, archiveVersion, metadataVersion, variantName);

		// Each start creates a new handler on the calling thread, replacing any earlier one.
		mCallbackHandler = new Handler();

		mArchiveURL = archiveURL;
		mMetadataURL = metadataURL;
		mVariantName = variantName;
		mDataNeedsProcessing = dataNeedsProcessing;

		mExternalState.setState(LoadState.State.DOWNLOADING);
		mExternalState.setArchiveVersion(archiveVersion);
		mExternalState.setMetadataVersion(metadataVersion);
		mExternalState.setArchiveDownloadSize(-1);
		mExternalState.setMetadataDownloadSize(-1);

		mInternalState = (LoadState) mExternalState.clone();

		if (createLoadContext()) {
			mLoadContext.startDownload(username, password);
		}
		else {
			postLoadFailed(new Exception("could not create issue load context"));
		}
	}

	/**
	 * Start preparing the issue for presentation.
	 *
	 * @note Must be called from the main thread.
	 * @note The first call to it loads the issue from its metadata file. Later calls reuse the issue object created
	 *       in the first call, even if the file has changed in the meanwhile.
	 *
	 * @see LoadDelegate#libraryIssueReadyForPresentationPreparation(LibraryIssue)
	 *
	 * @param listener listener for preparation completion or failure. The listener is kept until it has been called.
	 */
	@MainThread
	public void startPreparingForPresentation(@NonNull PreparationListener listener) {
		// Listeners are kept in a HashSet, so a listener added twice in one round is called once.
		// A call during a running round only joins it; an issue that is already prepared is run
		// through onPreparationEnded again on the next handler turn, which builds a new view
		// model; otherwise the issue is loaded.
		if (mInvalidated) {
			Log.error("Invalidated '" + this + "'.");
			return;
		}

		if (listener == null) {
			throw new IllegalArgumentException("PreparationListener must not be null");
		}

		if (!isReadyToBePreparedForPresentation()) {
			throw new IllegalStateException("While issue is being loaded, this method must be called after libraryIssueReadyForPresentationPreparation() has been called");
		}

		// No load may have run in this session, as after loadMetadata, so the handler may still be
		// missing.
		if (mCallbackHandler == null) {
			mCallbackHandler = new Handler();
		}

		boolean preparing = mPendingPreparationListeners != null;

		if (mPendingPreparationListeners == null) {
			mPendingPreparationListeners = new HashSet<>();
		}

		mPendingPreparationListeners.add(listener);

		if (preparing) {
			return;
		}

		if (isPreparedForPresentation()) {
			if (mIssue == null) {
				throw new IllegalStateException("Is prepared, but still doesn't have issue");
			}

			final Issue issue = mIssue;
			mCallbackHandler.post(new Runnable() {
				@Override
				public void run() {
					onPreparationEnded(issue, null, true);
				}
			});
		}
		else {
			startPreparingIssue();
		}
	}

	@NonNull
	@Override
	public String toString() {
		return "LibraryIssue{" +
				"mIssueID='" + mIssueID + '\'' +
				", mBasePath=" + mBasePath +
				", mAdManager=" + mAdManager +
				", mFactory=" + mFactory +
				", mFileSystemExecutor=" + mFileSystemExecutor +
				", mInvalidated=" + mInvalidated +
				", mLoadDelegate=" + mLoadDelegate +
				", mExternalState=" + mExternalState +
				", mInternalState=" + mInternalState +
				", mIssue=" + mIssue +
				", mCallbackHandler=" + mCallbackHandler +
				", mLoadContext=" + mLoadContext +
				", mArchiveURL=" + mArchiveURL +
				", mMetadataURL=" + mMetadataURL +
				", mVariantName='" + mVariantName + '\'' +
				", mDataNeedsProcessing=" + mDataNeedsProcessing +
				", mIsPreparedForPresentation=" + mIsPreparedForPresentation +
				", mPendingPreparationListeners=" + mPendingPreparationListeners +
				'}';
	}

	/**
	 * Prepares the receiver for deletion by deleting its ads container.
	 */
	@MainThread
	public void willBeDeleted() {
		// Only the ads container is removed here; other files under the base path are not touched.
		if (mInvalidated) {
			Log.error("Invalidated '" + this + "'.");
			return;
		}

		if (mAdManager != null) {
			mAdManager.deleteContainer(getAdsContainerPath());
		}
	}

	/**
	 * Create an intent that displays the issue in {@link IssueReadingActivity}.
	 *
	 * @note The issue must have been prepared for presentation.
	 *
	 * @param context Context to use in the intent creation. For example, application context.
	 * @param analyticsListener Listener that will receive the analytics events from this reader instance. Pass null
	 *                          to not track analytics.
	 * @param errorMessage Error message passed to the reading activity. May be null.
	 *
	 * @return Newly constructed `Intent` instance you can start or null on failure.
	 */
	@MainThread
	public Intent intentForReadingActivity(Context context, AnalyticsListener analyticsListener, String errorMessage) {
		// The view model is registered with the Maggio singleton and only its identifier travels
		// in the intent, together with the error message and the crosswords flag. The zoom factor
		// is applied to the issue first.
		if (mInvalidated) {
			Log.error("Invalidated '" + this + "'.");
			return null;
		}

		if (!isPreparedForPresentation())
			throw new IllegalStateException("LibraryIssue isn't prepared for presentation");

		if (mIssueViewModel == null) {
			Log.error("No IssueViewModel!");
			return null;
		}

		setCustomMaximumZoomFactorForIssue();

		Maggio.IssuePresentationInfo presentationInfo = new Maggio.IssuePresentationInfo(mIssueViewModel);

		if (analyticsListener != null)
			presentationInfo.addAnalyticsListener(analyticsListener);

		String presentationIdentifier = Maggio.getInstance().insertNewPresentationInfo(presentationInfo);

		Intent intent = new Intent(context, IssueReadingActivity.class);
		intent.putExtra("MaggioReaderIssuePresentationIdentifier", presentationIdentifier);
		intent.putExtra("errorMessage", errorMessage);
		intent.putExtra("enable_crosswords", mEnableCrosswords);

		return intent;
	}
}
