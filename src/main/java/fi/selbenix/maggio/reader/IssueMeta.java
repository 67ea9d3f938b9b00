package fi.selbenix.maggio.reader;

import fi.selbenix.ads.AdManager;
import fi.selbenix.maggio.reader.loading.Factory;

import java.io.File;
import java.util.concurrent.Executor;

/**
 * The older form of a library issue: no rendering lifecycle, preplaced ads kept and crosswords
 * off.
 *
 * @deprecated Use {@link LibraryIssue} instead.
 */
@Deprecated
public class IssueMeta extends LibraryIssue {
    public IssueMeta(String issueID, File basePath, AdManager adManager, Factory factory, Executor fileSystemExecutor) {
        super(issueID, basePath, adManager, factory, fileSystemExecutor, null, false, false);
    }
}
