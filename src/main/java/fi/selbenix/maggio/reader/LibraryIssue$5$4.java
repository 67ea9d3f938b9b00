/*
 * Sets the download-begun flag in mInternalState and posts LibraryIssue$5$4$1 with the resume
 * flag, skipping both if the load context changed or the issue is invalidated. Unlike the other
 * steps shown, it posts without calling saveState.
 */
package fi.selbenix.maggio.reader;

import fi.selbenix.maggio.reader.loading.IssueLoadContext;

class LibraryIssue$5$4 implements Runnable {
   public final LibraryIssue$5 this$1;
   public final IssueLoadContext val$loadContext;
   public final Boolean val$resumed;

   public LibraryIssue$5$4(final LibraryIssue$5 this$1, final IssueLoadContext val$loadContext, final Boolean val$resumed) {
      this.this$1 = this$1;
      this.val$loadContext = val$loadContext;
      this.val$resumed = val$resumed;
   }

   public void run() {
      if (this.this$1.this$0.mLoadContext == this.val$loadContext && !this.this$1.this$0.mInvalidated) {
         this.this$1.this$0.mInternalState.setHasDownloadBegun(true);
         this.this$1.this$0.mCallbackHandler.post(new LibraryIssue$5$4$1(this));
      }

   }
}
