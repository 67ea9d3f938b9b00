/*
 * Tracks one LibraryIssue's download and processing by receiving IssueLoadContext callbacks and
 * writing their results into the issue's fields. Every callback first checks that the context is
 * still the issue's mLoadContext and that the issue is not invalidated, so callbacks from a
 * replaced or abandoned load do nothing. Many callbacks then hop to mFileSystemExecutor to update
 * mInternalState and persist it with saveState. Some hop again to mCallbackHandler to update
 * mExternalState and notify through the issue's post methods, repeating the check at each hop.
 * Started or resumed must come first, because it creates the LoadState objects that later
 * callbacks read.
 */
package fi.selbenix.maggio.reader;

import fi.selbenix.common.Assertions;
import fi.selbenix.common.urldownload.SpeedTracker;
import fi.selbenix.maggio.reader.loading.DataProcessor;
import fi.selbenix.maggio.reader.loading.IssueLoadContext;
import fi.selbenix.maggio.reader.model.Issue;

/**
 * Package-private listener that holds no load state of its own apart from the speed tracker; all
 * other state lives in the LibraryIssue it was built for.
 */
class LibraryIssueLoadListener implements IssueLoadContext.Listener
{
    private final LibraryIssue libraryIssue;

    /**
     * Created lazily on the first received response and kept across later responses of the same
     * load; cleanupDownload sets it back to null, so the next load starts measuring speed from
     * scratch.
     */
    private fi.selbenix.common.urldownload.SpeedTracker mSpeedTracker;

    public LibraryIssueLoadListener(final LibraryIssue libraryIssue)
    {
        this.libraryIssue = libraryIssue;
    }

    /**
     * Resets the external progress counters to their starting values and drops the internal state,
     * the context reference and the speed tracker. It must run on the main thread, and it leaves
     * mExternalState's state value alone, so each caller sets that value itself.
     */
    final void cleanupDownload()
    {
        Assertions.assertMainThread();

        // Clearing mLoadContext makes every runnable still queued for this load fail its context
        // check, so none of them runs after cleanup.
        libraryIssue.mLoadContext = null;

        libraryIssue.mExternalState.setHasDownloadBegun(false);
        libraryIssue.mExternalState.setBytesDownloadedBeforeResume(0L);
        libraryIssue.mExternalState.setTotalBytesDownloaded(0L);
        libraryIssue.mExternalState.setExpectedTotalBytes(-1L);
        libraryIssue.mExternalState.setProcessingProgress(0);

        libraryIssue.mInternalState = null;
        mSpeedTracker = null;
    }

    /**
     * Shared by the started and resumed callbacks, which differ only in the boxed flag; both the
     * internal and external LoadState are rebuilt from the same context and flag, with a starting
     * progress of 0.
     */
    private void issueLoadContextStartedOrResumedDownload(final IssueLoadContext loadContext, final Boolean resumed)
    {
        // Checked once here and again inside the runnable, because the context can be replaced or
        // the issue invalidated while the task waits in the executor.
        if (libraryIssue.mLoadContext == loadContext && !libraryIssue.mInvalidated)
        {
            libraryIssue.mFileSystemExecutor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    if (libraryIssue.mLoadContext == loadContext && !libraryIssue.mInvalidated)
                    {
                        libraryIssue.mIssue = loadContext.getIssue();
                        libraryIssue.mInternalState = new LibraryIssue.LoadState(loadContext, resumed, 0);
                        libraryIssue.mExternalState = new LibraryIssue.LoadState(loadContext, resumed, 0);

                        // Only the external copy is moved to CONNECTING; the internal state keeps
                        // whatever the LoadState constructor gave it.
                        libraryIssue.mExternalState.setState(LibraryIssue.LoadState.State.CONNECTING);
                        libraryIssue.saveState();

                        libraryIssue.postLoadStarted(resumed);
                    }
                }
            });
        }
    }

    /**
     * Runs on the caller's thread, with no executor hop. It returns null when the context is
     * stale, the issue is invalidated or no load delegate is set.
     */
    @Override
    public DataProcessor issueLoadContextDataProcessor(final IssueLoadContext loadContext, final boolean forMetadataDownload)
    {
        if (libraryIssue.mLoadContext == loadContext && !libraryIssue.mInvalidated)
        {
            final LibraryIssue.LoadDelegate loadDelegate = libraryIssue.mLoadDelegate;
            if (loadDelegate != null)
            {
                return loadDelegate.dataProcessorForLibraryIssue(libraryIssue, forMetadataDownload);
            }
        }
        return null;
    }

    @Override
    public void issueLoadContextDownloadComplete(final IssueLoadContext loadContext)
    {
        if (libraryIssue.mLoadContext == loadContext && !libraryIssue.mInvalidated)
        {
            libraryIssue.mFileSystemExecutor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    if (libraryIssue.mLoadContext == loadContext && !libraryIssue.mInvalidated)
                    {
                        // For any state up to DOWNLOADING, the final byte counts are copied from
                        // the context, so the external totals show the completed download even if
                        // no progress callback arrived.
                        int state = libraryIssue.mInternalState.getState();
                        if (state == LibraryIssue.LoadState.State.STARTING
                                || state == LibraryIssue.LoadState.State.CONNECTING
                                || state == LibraryIssue.LoadState.State.DOWNLOADING)
                        {
                            libraryIssue.mExternalState.setHasDownloadBegun(true);
                            libraryIssue.mExternalState.setTotalBytesDownloaded(loadContext.getDownloadedBytes());
                            libraryIssue.mExternalState.setExpectedTotalBytes(loadContext.getExpectedTotalBytes());
                        }
                        state = libraryIssue.mInternalState.getState();
                        // Only DOWNLOADING advances to EXTRACTING. If no progress callback ever
                        // ran, the state is still CONNECTING and no transition or
                        // processing-started notice happens here.
                        if (state == LibraryIssue.LoadState.State.DOWNLOADING)
                        {
                            libraryIssue.mInternalState.setState(LibraryIssue.LoadState.State.EXTRACTING);
                            libraryIssue.saveState();

                            libraryIssue.postProcessingStarted();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void issueLoadContextFinishedExtracting(final IssueLoadContext loadContext)
    {
        if (libraryIssue.mLoadContext == loadContext && !libraryIssue.mInvalidated)
        {
            libraryIssue.mFileSystemExecutor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    if (libraryIssue.mLoadContext == loadContext && !libraryIssue.mInvalidated)
                    {
                        // Notifies only while the internal state is EXTRACTING; in any other state
                        // the callback is dropped.
                        if (libraryIssue.mInternalState.getState() == LibraryIssue.LoadState.State.EXTRACTING)
                        {
                            libraryIssue.postProcessingFinishedExtracting();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void issueLoadContextFinishedProcessing(final IssueLoadContext loadContext, final Issue issue, final byte[] pageListJSON,
                                                   final boolean hasUnprocessedAdPages)
    {
        if (libraryIssue.mLoadContext == loadContext && !libraryIssue.mInvalidated)
        {
            libraryIssue.mFileSystemExecutor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    if (libraryIssue.mLoadContext == loadContext && !libraryIssue.mInvalidated)
                    {
                        // Stores the processed issue, its page list and the ad-page flag, then
                        // moves to PROCESSING and persists it, all on the executor thread.
                        libraryIssue.mIssue = issue;
                        libraryIssue.mInternalState.setPageListJSON(pageListJSON);
                        libraryIssue.mInternalState.setHasUnprocessedAdPages(hasUnprocessedAdPages);
                        libraryIssue.mInternalState.setState(LibraryIssue.LoadState.State.PROCESSING);
                        libraryIssue.saveState();
                    }
                }
            });
        }
    }

    @Override
    public void issueLoadContextIssueReadyToBeOpened(final IssueLoadContext loadContext, final Issue issue)
    {
        if (libraryIssue.mLoadContext == loadContext && !libraryIssue.mInvalidated)
        {
            libraryIssue.mFileSystemExecutor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    if (libraryIssue.mLoadContext == loadContext && !libraryIssue.mInvalidated)
                    {
                        // The internal flag is persisted on the executor first, and the external
                        // flag and issue are set afterwards on the callback handler.
                        libraryIssue.mInternalState.setMandatoryPagesProcessed(true);
                        libraryIssue.saveState();

                        libraryIssue.mCallbackHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (libraryIssue.mLoadContext == loadContext && !libraryIssue.mInvalidated)
                                {
                                    libraryIssue.mExternalState.setMandatoryPagesProcessed(true);
                                    libraryIssue.mIssue = issue;

                                    // The bitmap-manager info callback fires only for
                                    // native-render issues, and only when a listener is
                                    // registered.
                                    if (issue.isNativeRenderVariant() && libraryIssue.mCommonBitmapManagerInfoLoadListener != null)
                                    {
                                        libraryIssue.mCommonBitmapManagerInfoLoadListener.loadedCommonBitmapManagerInfoForIssue(libraryIssue.mIssue);
                                    }

                                    // If preparation listeners are waiting, they are completed
                                    // with success (null error); otherwise readiness is announced
                                    // through a post.
                                    if (libraryIssue.mPendingPreparationListeners != null)
                                    {
                                        libraryIssue.onPreparationEnded(libraryIssue.mIssue, null, true);
                                    }
                                    else
                                    {
                                        libraryIssue.postIssueReadyForPreparation();
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void issueLoadContextLoadCancelled(final IssueLoadContext loadContext)
    {
        // Only posts the cancellation; unlike the failure path it does not call cleanupDownload,
        // so counters and internal state stay as they were.
        if (libraryIssue.mLoadContext == loadContext && !libraryIssue.mInvalidated)
        {
            libraryIssue.postLoadCancelled();
        }
    }

    @Override
    public void issueLoadContextLoadFailed(final IssueLoadContext loadContext, final Exception error)
    {
        // Runs synchronously, and since cleanupDownload asserts the main thread, this callback
        // must arrive on the main thread. Cleanup runs first, so pending preparation listeners and
        // the failure post see reset counters and the INITIALIZED state.
        if (libraryIssue.mLoadContext == loadContext && !libraryIssue.mInvalidated)
        {
            cleanupDownload();

            libraryIssue.mExternalState.setState(LibraryIssue.LoadState.State.INITIALIZED);
            libraryIssue.onPreparationEnded(null, error, false);
            libraryIssue.postLoadFailed(error);
        }
    }

    @Override
    public void issueLoadContextLoadSucceeded(final IssueLoadContext loadContext)
    {
        if (libraryIssue.mLoadContext == loadContext && !libraryIssue.mInvalidated)
        {
            libraryIssue.mFileSystemExecutor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    if (libraryIssue.mLoadContext == loadContext && !libraryIssue.mInvalidated)
                    {
                        // cleanupDownload asserts the main thread, so the rest runs on the callback
                        // handler, behind what earlier runnables on the executor have posted.
                        libraryIssue.mCallbackHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (libraryIssue.mLoadContext == loadContext && !libraryIssue.mInvalidated)
                                {
                                    cleanupDownload();

                                    // Swaps in a fresh default LoadState and deletes the persisted
                                    // one, so a finished load leaves no saved progress to resume
                                    // from.
                                    libraryIssue.mInternalState = new LibraryIssue.LoadState();
                                    libraryIssue.deleteSavedState();

                                    // Availability flags are recomputed from what the issue
                                    // reports on disk rather than taken from the load context.
                                    libraryIssue.mExternalState.setHasMetadata(libraryIssue.hasMetadata());
                                    libraryIssue.mExternalState.setHasArchiveFile(libraryIssue.hasArchiveFile());
                                    // The normal-resolution flag is only ever set here, never
                                    // cleared.
                                    if (!libraryIssue.quickIsLowResolutionTimeStamp())
                                    {
                                        libraryIssue.mExternalState.setHasNormalResolutionContent(true);
                                    }

                                    // The issue becomes COMPLETE and the finished notice is posted
                                    // only when the latest resolution equals DONE_RESOLUTION;
                                    // otherwise this success posts nothing and the external state
                                    // value is left unchanged.
                                    if (libraryIssue.quickGetLatestResolution() == MEMCacheEntry.DONE_RESOLUTION)
                                    {
                                        libraryIssue.mState = LibraryIssue.State.COMPLETE;

                                        libraryIssue.mExternalState.setState(LibraryIssue.LoadState.State.INITIALIZED);

                                        libraryIssue.postLoadFinished();
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void issueLoadContextMetadataDownloaded(final IssueLoadContext loadContext)
    {
        if (libraryIssue.mLoadContext == loadContext && !libraryIssue.mInvalidated)
        {
            // empty
        }
    }

    @Override
    public void issueLoadContextProgressedDownload(final IssueLoadContext loadContext, final long totalDownloaded, final long expectedTotalBytes)
    {
        if (libraryIssue.mLoadContext == loadContext && !libraryIssue.mInvalidated)
        {
            libraryIssue.mFileSystemExecutor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    if (libraryIssue.mLoadContext == loadContext && !libraryIssue.mInvalidated)
                    {
                        // Progress moves STARTING or CONNECTING to DOWNLOADING, and a late
                        // progress callback arriving after EXTRACTING or PROCESSING is ignored so
                        // it cannot pull the state back.
                        int state = libraryIssue.mInternalState.getState();
                        if (state == LibraryIssue.LoadState.State.STARTING
                                || state == LibraryIssue.LoadState.State.CONNECTING
                                || state == LibraryIssue.LoadState.State.DOWNLOADING)
                        {
                            libraryIssue.mInternalState.setState(LibraryIssue.LoadState.State.DOWNLOADING);

                            libraryIssue.mExternalState.setHasDownloadBegun(true);
                            libraryIssue.mExternalState.setTotalBytesDownloaded(totalDownloaded);
                            libraryIssue.mExternalState.setExpectedTotalBytes(expectedTotalBytes);
                            libraryIssue.mExternalState.setState(LibraryIssue.LoadState.State.DOWNLOADING);

                            // The speed tracker is fed only on the callback handler, the same
                            // thread on which the received-response callback creates it and
                            // cleanupDownload clears it.
                            libraryIssue.mCallbackHandler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (libraryIssue.mLoadContext == loadContext && !libraryIssue.mInvalidated)
                                    {
                                        // Depends on issueLoadContextReceivedResponse having
                                        // created mSpeedTracker earlier in this load. The tracker
                                        // is given the cumulative byte total, not a delta.
                                        mSpeedTracker.addCurrentByteCount(totalDownloaded);
                                        libraryIssue.postDownloadProgressed(mSpeedTracker.getBytesPerSecond());
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    @Override
    public void issueLoadContextProgressedProcessing(final IssueLoadContext loadContext, final float processingProgress)
    {
        if (libraryIssue.mLoadContext == loadContext && !libraryIssue.mInvalidated)
        {
            libraryIssue.mFileSystemExecutor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    if (libraryIssue.mLoadContext == loadContext && !libraryIssue.mInvalidated)
                    {
                        // The internal progress is updated on the executor; the external progress,
                        // the PROCESSING state and the notice follow on the callback handler.
                        libraryIssue.mInternalState.setProcessingProgress(processingProgress);

                        libraryIssue.mCallbackHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (libraryIssue.mLoadContext == loadContext && !libraryIssue.mInvalidated)
                                {
                                    libraryIssue.mExternalState.setProcessingProgress(processingProgress);
                                    libraryIssue.mExternalState.setState(LibraryIssue.LoadState.State.PROCESSING);
                                    libraryIssue.postProcessingProgressed(processingProgress);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void issueLoadContextReceivedRequiredArchiveDownloadSize(final IssueLoadContext loadContext, final long requiredArchiveDownloadSize)
    {
        if (libraryIssue.mLoadContext == loadContext && !libraryIssue.mInvalidated)
        {
            libraryIssue.mFileSystemExecutor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    if (libraryIssue.mLoadContext == loadContext && !libraryIssue.mInvalidated)
                    {
                        // Only the internal expected size is set; the external copy changes only
                        // through download progress or completion.
                        libraryIssue.mInternalState.setExpectedTotalBytes(requiredArchiveDownloadSize);
                    }
                }
            });
        }
    }

    @Override
    public void issueLoadContextReceivedResponse(final IssueLoadContext loadContext, final boolean resumed, final long downloadedBytesBeforeResume)
    {
        if (libraryIssue.mLoadContext == loadContext && !libraryIssue.mInvalidated)
        {
            // Kept when a response arrives again for the same load, so a resume does not restart
            // the speed measurement.
            if (mSpeedTracker == null)
            {
                mSpeedTracker = new SpeedTracker();
            }

            // Set synchronously on the calling thread, with no executor hop, before the response
            // notice is posted.
            libraryIssue.mExternalState.setBytesDownloadedBeforeResume(downloadedBytesBeforeResume);

            libraryIssue.postDownloadReceivedResponse(resumed, downloadedBytesBeforeResume);
        }
    }

    @Override
    public void issueLoadContextResumedDownload(final IssueLoadContext loadContext)
    {
        issueLoadContextStartedOrResumedDownload(loadContext, Boolean.TRUE);
    }

    @Override
    public void issueLoadContextStartedDownload(final IssueLoadContext loadContext)
    {
        issueLoadContextStartedOrResumedDownload(loadContext, Boolean.FALSE);
    }
}
