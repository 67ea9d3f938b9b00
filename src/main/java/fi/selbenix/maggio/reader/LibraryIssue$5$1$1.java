/*
 * Runs from mCallbackHandler after the internal state has been saved. If the issue keeps the same
 * load context and is not invalidated, it marks mExternalState processed, drops the speed tracker,
 * cleans up the download and calls postLoadSucceeded.
 */
package fi.selbenix.maggio.reader;

class LibraryIssue$5$1$1 implements Runnable {
   public final LibraryIssue$5$1 this$2;

   public LibraryIssue$5$1$1(final LibraryIssue$5$1 this$2) {
      this.this$2 = this$2;
   }

   @Override // java.lang.Runnable
   public void run() {
      if (this.this$2.this$1.this$0.mLoadContext == this.this$2.val$loadContext && !this.this$2.this$1.this$0.mInvalidated) {
         this.this$2.this$1.this$0.mExternalState.setMandatoryPagesProcessed(true);
         this.this$2.this$1.this$0.mExternalState.setState(LibraryIssue.LoadState.State.PROCESSED);
         this.this$2.this$1.mSpeedTracker = null;
         this.this$2.this$1.cleanupDownload();
         this.this$2.this$1.this$0.postLoadSucceeded();
      }
   }
}
