/*
 * Marks download done in mExternalState, recomputes its state and calls postDownloadCompleted,
 * unless the load context changed or the issue was invalidated.
 */
package fi.selbenix.maggio.reader;

class LibraryIssue$5$5$1 implements Runnable {
   public final LibraryIssue$5$5 this$2;

   public LibraryIssue$5$5$1(final LibraryIssue$5$5 this$2) {
      this.this$2 = this$2;
   }

   public void run() {
      if (this.this$2.this$1.this$0.mLoadContext == this.this$2.val$loadContext && !this.this$2.this$1.this$0.mInvalidated) {
         this.this$2.this$1.this$0.mExternalState.setDoneDownloading(true);
         LibraryIssue.updateStateAfterEvent(this.this$2.this$1.this$0.mExternalState);
         this.this$2.this$1.this$0.postDownloadCompleted();
      }

   }
}
