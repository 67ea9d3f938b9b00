/*
 * A subclass that overrides nothing receives every load, download and processing event and drops
 * it. A subclass overrides only the hooks it reacts to.
 */
package fi.selbenix.editions.internal.util;

import fi.selbenix.maggio.reader.LibraryIssue;
import fi.selbenix.maggio.reader.loading.DataProcessor;

/**
 * A LibraryIssue.LoadDelegate that ignores every callback, so a subclass overrides only those it
 * needs. No data processor by default.
 */
public abstract class LoadDelegateSupport implements LibraryIssue.LoadDelegate {
    @Override
    public DataProcessor dataProcessorForLibraryIssue(LibraryIssue libraryIssue, boolean dataNeedsProcessing) {
        // Null whatever dataNeedsProcessing says; a subclass supplies a processor by overriding
        // this.
        return null;
    }

    @Override
    public void libraryIssueLoadSucceeded(LibraryIssue libraryIssue) {
    }

    @Override
    public void libraryIssueLoadFailed(LibraryIssue libraryIssue, Exception exception) {
    }

    @Override
    public void libraryIssueLoadCancelled(LibraryIssue libraryIssue) {
    }

    /**
     * Ignored here, including whether the download resumed and how many bytes came before the
     * resume.
     */
    @Override
    public void libraryIssueReceivedResponse(LibraryIssue libraryIssue, boolean resumed, long bytesDownloadedBeforeResume) {
    }

    @Override
    public void libraryIssueReceivedRequiredArchiveDownloadSize(LibraryIssue libraryIssue, long archiveDownloadSize) {
    }

    @Override
    public void libraryIssueStartedDownload(LibraryIssue libraryIssue) {
    }

    @Override
    public void libraryIssueResumedDownload(LibraryIssue libraryIssue) {
    }

    /**
     * Progress reports are dropped too; a subclass that shows progress overrides this.
     */
    @Override
    public void libraryIssueDownloadProgressed(LibraryIssue libraryIssue, long bytesDownloaded, long expectedTotalBytes) {
    }

    @Override
    public void libraryIssueDownloadCompleted(LibraryIssue libraryIssue) {
    }

    @Override
    public void libraryIssueFinishedProcessing(LibraryIssue libraryIssue) {
    }

    @Override
    public void libraryIssueReadyForPresentationPreparation(LibraryIssue libraryIssue) {
    }
}
