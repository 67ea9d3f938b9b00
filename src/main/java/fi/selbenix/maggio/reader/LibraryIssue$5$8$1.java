/*
 * Copies the processing progress into mExternalState when the load context is unchanged and the
 * issue is still valid.
 */
package fi.selbenix.maggio.reader;

class LibraryIssue$5$8$1 implements Runnable {
   public final LibraryIssue$5$8 this$2;

   public LibraryIssue$5$8$1(final LibraryIssue$5$8 this$2) {
      this.this$2 = this$2;
   }

   public void run() {
      if (this.this$2.this$1.this$0.mLoadContext == this.this$2.val$loadContext && !this.this$2.this$1.this$0.mInvalidated) {
         this.this$2.this$1.this$0.mExternalState.setProcessingProgress(this.this$2.val$processingProgress);
      }

   }
}
