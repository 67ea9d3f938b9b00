package fi.selbenix.maggio.reader.bookmarks;

/**
 * Where the app keeps the reader's page bookmarks. Pages are named by their index for external use
 * and the issue by its GUID.
 */
public interface BookmarksGateway {
    interface BookmarksGatewayCallback {
        void onRequestFinished(boolean success);
    }

    boolean isPageBookmarked(int pageIndex, String issueGUID);

    void addBookmark(int pageIndex, String title, String issueGUID, BookmarksGatewayCallback callback);

    void removeBookmark(int pageIndex, String issueGUID, BookmarksGatewayCallback callback);
}
