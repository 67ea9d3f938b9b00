/*
 * Holds four services that are fixed at construction, since every field is final and no setter
 * exists. It combines them with per-issue arguments in each new IssueLoadContext, so one instance
 * can serve any number of issues without keeping per-issue state.
 */
package fi.selbenix.maggio.reader.loading;

import fi.selbenix.ads.AdManager;
import fi.selbenix.common.interfaces.IUrlDownloadQueue;
import fi.selbenix.maggio.reader.rendering.RuleEngine;

import java.io.File;
import java.net.URL;
import java.util.concurrent.Executor;

/**
 * Makes the load contexts of issues, all sharing one rule engine, ad manager, download queue and
 * file system executor.
 */
public class Factory {
    /**
     * The shared services go into every context created. They are never replaced after the
     * constructor runs.
     */
    private final RuleEngine mRuleEngine;
    private final AdManager mAdManager;
    private final IUrlDownloadQueue mUrlDownloadQueue;
    private final Executor mFileSystemExecutor;

    public Factory(RuleEngine ruleEngine, AdManager adManager, IUrlDownloadQueue urlDownloadQueue, Executor fileSystemExecutor) {
        mRuleEngine = ruleEngine;
        mAdManager = adManager;
        mUrlDownloadQueue = urlDownloadQueue;
        mFileSystemExecutor = fileSystemExecutor;
    }

    /**
     * The archive and the metadata each arrive as a matching group of URL, download size, version
     * and a flag saying whether the data needs processing. The files and the listener that follow
     * are specific to the one issue.
     */
    public IssueLoadContext createIssueLoadContext(String issueID,
                                                   URL archiveURL, long archiveDownloadSize, int archiveVersion, boolean archiveDataNeedsProcessing,
                                                   URL metadataURL, long metadataDownloadSize, int metadataVersion, boolean metadataNeedsProcessing,
                                                   File metadataXMLPath, File partialIssueJSONPath, File downloadDestinationDirectory,
                                                   File extractionDirectory, File adsContainerDir,
                                                   CommonBitmapManagerInfoLoadListener commonBitmapManagerInfoLoadListener) {
        // The order here differs from the method's own: the rule engine and ad manager come first,
        // and the queue and executor sit between adsContainerDir and the listener. Many
        // neighbouring parameters share a type (URL, long, int, boolean, File), so a swapped pair
        // would still compile and must be checked against IssueLoadContext's constructor by hand.
        return new IssueLoadContext(mRuleEngine, mAdManager, issueID,
                archiveURL, archiveDownloadSize, archiveVersion, archiveDataNeedsProcessing,
                metadataURL, metadataDownloadSize, metadataVersion, metadataNeedsProcessing,
                metadataXMLPath, partialIssueJSONPath, downloadDestinationDirectory, extractionDirectory,
                adsContainerDir, mUrlDownloadQueue, mFileSystemExecutor, commonBitmapManagerInfoLoadListener);
    }
}
