package fi.selbenix.maggio.reader.loading;

import fi.selbenix.maggio.reader.model.Issue;

/**
 * Told when the common bitmap store of a natively rendered issue is known.
 */
public interface CommonBitmapManagerInfoLoadListener {
    boolean isCommonBitmapManagerLoaded();

    void loadedCommonBitmapManagerInfoForIssue(Issue issue);
}
