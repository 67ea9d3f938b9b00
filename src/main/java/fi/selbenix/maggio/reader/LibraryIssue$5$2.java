/*
 * Marks extraction done in mInternalState, saves it and checks whether the downloaded archive can
 * be deleted. It then posts LibraryIssue$5$2$1, which repeats the context check before touching
 * mExternalState.
 */
package fi.selbenix.maggio.reader;

import fi.selbenix.maggio.reader.loading.IssueLoadContext;

class LibraryIssue$5$2 implements Runnable {
   public final LibraryIssue$5 this$1;
   public final IssueLoadContext val$loadContext;

   public LibraryIssue$5$2(final LibraryIssue$5 this$1, final IssueLoadContext val$loadContext) {
      this.this$1 = this$1;
      this.val$loadContext = val$loadContext;
   }

   public void run() {
      if (this.this$1.this$0.mLoadContext == this.val$loadContext && !this.this$1.this$0.mInvalidated) {
         this.this$1.this$0.mInternalState.setDoneExtracting(true);
         this.this$1.this$0.saveState();
         this.this$1.this$0.checkForDeletingDownloadedArchiveFromState(this.this$1.this$0.mInternalState);
         this.this$1.this$0.mCallbackHandler.post(new LibraryIssue$5$2$1(this));
      }

   }
}
