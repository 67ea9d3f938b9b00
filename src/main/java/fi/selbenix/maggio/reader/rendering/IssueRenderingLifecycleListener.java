package fi.selbenix.maggio.reader.rendering;

/**
 * Told when rendering of an issue begins and ends.
 */
public interface IssueRenderingLifecycleListener {
    void issueRenderingContextDidBeginForIssue(String issueID);

    void issueRenderingContextDidEndForIssue(String issueID);
}
